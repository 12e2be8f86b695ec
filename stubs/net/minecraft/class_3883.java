// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// FeatureRendererContext.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
	M method_4038();
}
