// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DrawContext: a matrix stack and vertex consumers; draws nothing in the stand-in.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Every drawing call here has an empty body, unlike Minecraft's DrawContext, which renders. The
 * text calls only return an end x measured with class_327's width of six pixels a character.
 */
public class class_332 {
	private final class_4587 matrices = new class_4587();
	private final class_4597.class_4598 consumers = class_4597.method_22991(new class_9799(256));

	public class_4587 method_51448() { return matrices; }

	public class_4597.class_4598 method_51450() { return consumers; }

	public void method_51452() {
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
	}

	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
	}

	public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
	}

	public void method_52708(class_2960 texture, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_49601(int x, int y, int width, int height, int color) {
	}

	public void method_44379(int x1, int y1, int x2, int y2) {
	}

	public void method_44380() {
	}

	public void method_51427(class_1799 stack, int x, int y) {
	}

	public void drawItem(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
	}

	public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return x + renderer.method_1727(text); }

	public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return x + renderer.method_27525(text); }

	/**
	 * Returns x unchanged, whereas Minecraft returns where the drawn text ends.
	 */
	public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) { return x; }

	public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return method_51439(renderer, text, x, y, color, true); }

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
	}

	public void method_51440(class_327 renderer, class_2561 text, int x, int y, int width, int color) {
	}

	public void method_51434(class_327 renderer, List<class_2561> text, int x, int y) {
	}

	public void method_51437(class_327 renderer, List<class_2561> text, Optional<?> data, int x, int y) {
	}
}
