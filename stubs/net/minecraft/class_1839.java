// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// UseAction.
package net.minecraft;

public enum class_1839 {
	field_8952, field_8950, field_8946
}
