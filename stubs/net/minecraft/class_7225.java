// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RegistryWrapper, with its WrapperLookup.
package net.minecraft;

public interface class_7225<T> {
	interface class_7874 {
	}
}
