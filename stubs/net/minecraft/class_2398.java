// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ParticleTypes.
package net.minecraft;

public final class class_2398 {
	public static final class_2396<class_9381> field_11226 = new class_2396<>(false) { };
}
