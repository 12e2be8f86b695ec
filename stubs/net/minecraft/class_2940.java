// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TrackedData: a key into an entity's DataTracker.
package net.minecraft;

public final class class_2940<T> {
	class_2940(class_2941<T> handler) {
	}
}
