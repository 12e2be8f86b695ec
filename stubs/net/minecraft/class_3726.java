// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ShapeContext.
package net.minecraft;

public interface class_3726 {
	static class_3726 method_16194() {
		return new class_3726() { };
	}
}
