// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClampedModelPredicateProvider.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
	float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);
}
