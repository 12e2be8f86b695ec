// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DimensionEffects.
package net.minecraft;

public class class_5294 {
	static final class_5294 DEFAULT = new class_5294();

	public boolean method_29993() { return false; }
}
