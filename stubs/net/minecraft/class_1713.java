// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SlotActionType.
package net.minecraft;

public enum class_1713 {
	field_7790, field_7794, field_7791
}
