// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StatusEffectCategory.
package net.minecraft;

public enum class_4081 {
	field_18271
}
