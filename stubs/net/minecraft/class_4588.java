// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VertexConsumer: takes vertices and their attributes; every chained attribute returns the consumer.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
	class_4588 method_22912(float x, float y, float z);

	class_4588 method_1336(int red, int green, int blue, int alpha);

	class_4588 method_22913(float u, float v);

	class_4588 method_60796(int u, int v);

	class_4588 method_22914(float x, float y, float z);

	default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
		Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
		return method_22912(p.x, p.y, p.z);
	}

	default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) { return method_22918(entry.method_23761(), x, y, z); }

	default class_4588 method_39415(int argb) { return method_1336(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

	default class_4588 method_22915(float red, float green, float blue, float alpha) { return method_1336((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255)); }

	default class_4588 method_22922(int overlay) { return method_60796(overlay & 0xFFFF, overlay >> 16 & 0xFFFF); }

	/**
	 * The light value is ignored here, while Minecraft's consumers store it with the vertex.
	 */
	default class_4588 method_60803(int light) { return this; }

	/**
	 * The entry is ignored, so the normal is not transformed by its normal matrix as Minecraft
	 * does.
	 */
	default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) { return method_22914(x, y, z); }

	default void method_22919(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue, float alpha, int light, int overlay) {
	}
}
