// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DoubleBlockHalf.
package net.minecraft;

public enum class_2756 {
	field_12609, field_12607
}
