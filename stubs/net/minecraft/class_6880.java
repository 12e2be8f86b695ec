// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RegistryEntry: a holder of a registry value.
package net.minecraft;

public interface class_6880<T> {
	T comp_349();

	static <T> class_6880<T> method_40223(T value) {
		return new Direct<>(value);
	}

	record Direct<T>(T value) implements class_6880<T> {
		@Override public T comp_349() { return value; }
	}
}
