// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Perspective.
package net.minecraft;

public enum class_5498 {
	field_26664;

	public boolean method_31034() { return this == field_26664; }
}
