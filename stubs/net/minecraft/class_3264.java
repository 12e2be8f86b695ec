// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ResourceType.
package net.minecraft;

public enum class_3264 {
	field_14188
}
