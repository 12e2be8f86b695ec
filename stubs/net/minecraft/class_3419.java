// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SoundCategory.
package net.minecraft;

public enum class_3419 {
	field_15250, field_15245, field_15254, field_15248
}
