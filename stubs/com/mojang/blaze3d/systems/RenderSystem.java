// Stand-in for a Minecraft 1.21.1 class, written from the mod's call sites.
// RenderSystem: keeps the matrices, shader and shader colour it is given; calls no GL.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;
import net.minecraft.class_5944;
import net.minecraft.class_8251;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

import java.util.function.Supplier;

public final class RenderSystem {
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
	private static final float[] SHADER_COLOR = {1, 1, 1, 1};
	private static final int[] SHADER_TEXTURES = new int[12];
	private static Matrix4f projection = new Matrix4f();
	private static class_8251 sorting = class_8251.field_43360;
	private static Supplier<class_5944> shader = () -> null;

	public static Matrix4fStack getModelViewStack() { return MODEL_VIEW; }

	public static Matrix4f getModelViewMatrix() { return MODEL_VIEW; }

	public static void applyModelViewMatrix() {
	}

	public static Matrix4f getProjectionMatrix() { return projection; }

	public static class_8251 getVertexSorting() { return sorting; }

	public static void setProjectionMatrix(Matrix4f matrix, class_8251 vertexSorting) {
		projection = new Matrix4f(matrix);
		sorting = vertexSorting;
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		SHADER_COLOR[0] = red;
		SHADER_COLOR[1] = green;
		SHADER_COLOR[2] = blue;
		SHADER_COLOR[3] = alpha;
	}

	public static float[] getShaderColor() { return SHADER_COLOR; }

	public static void setShader(Supplier<class_5944> program) { shader = program; }

	public static class_5944 getShader() { return shader.get(); }

	/**
	 * Records nothing, so getShaderTexture still returns this unit's previous id, whereas
	 * Minecraft resolves the texture and stores its id for the unit.
	 */
	public static void setShaderTexture(int unit, class_2960 texture) {
	}

	public static void setShaderTexture(int unit, int texture) { SHADER_TEXTURES[unit] = texture; }

	public static int getShaderTexture(int unit) { return SHADER_TEXTURES[unit]; }

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void blendFunc(int source, int destination) {
	}

	public static void enableCull() {
	}

	public static void disableCull() {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}

	public static void depthMask(boolean mask) {
	}

	public static void viewport(int x, int y, int width, int height) {
	}
}
