// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Formatting.
package net.minecraft;

public enum class_124 {
	field_1080, field_1061, field_1065, field_1067, field_1075;
}
