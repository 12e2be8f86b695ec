// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SoundInstance.
package net.minecraft;

public interface class_1113 {
	static class_5819 method_43221() { return class_5819.method_43047(); }

	default boolean method_4785() { return false; }
}
