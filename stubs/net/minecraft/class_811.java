// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ModelTransformationMode.
package net.minecraft;

public enum class_811 {
	field_4315, field_4323, field_4320, field_4321, field_4322, field_4317;

	public boolean method_29998() { return this == field_4321 || this == field_4322; }
}
