// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerModelPart.
package net.minecraft;

public enum class_1664 {
	field_7568, field_7570
}
