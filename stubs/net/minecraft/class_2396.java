// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ParticleType.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
	protected class_2396(boolean alwaysShow) {
	}
}
