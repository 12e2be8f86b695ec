// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Arm.
package net.minecraft;

public enum class_1306 {
	field_6182, field_6183;

	public class_1306 method_5928() { return this == field_6182 ? field_6183 : field_6182; }
}
