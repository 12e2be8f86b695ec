// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Hand.
package net.minecraft;

public enum class_1268 {
	field_5808, field_5810
}
