// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ParticleFactory.
package net.minecraft;

@FunctionalInterface
public interface class_707<T extends class_2394> {
	class_703 method_3090(T parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ);
}
