// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RenderTickCounter.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
	float method_60637(boolean ignoreFreeze);
}
