// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockRenderType.
package net.minecraft;

public enum class_2464 {
	field_11458
}
