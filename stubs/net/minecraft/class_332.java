// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DrawContext: draws nothing in the stand-in.
package net.minecraft;

public class class_332 {
	private final class_4587 matrices = new class_4587();

	public class_4587 method_51448() { return matrices; }

	public void method_51452() {
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
	}

	public void drawItem(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
	}
}
