// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EntityEffectParticleEffect: a coloured effect particle.
package net.minecraft;

public record class_9381(class_2396<class_9381> type, int color) implements class_2394 {
	public static class_9381 method_58256(class_2396<class_9381> type, int color) { return new class_9381(type, color); }
}
