// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MathHelper.
package net.minecraft;

public final class class_3532 {
	public static int method_15357(double value) { return (int) Math.floor(value); }

	public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

	public static float method_15363(float value, float min, float max) { return Math.min(Math.max(value, min), max); }

	public static double method_15350(double value, double min, double max) { return Math.min(Math.max(value, min), max); }

	public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

	public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }

	public static float method_48781(float delta, int start, int end) { return start + delta * (end - start); }

	public static float method_17821(float delta, float start, float end) { return start + delta * (((end - start) % 360 + 540) % 360 - 180); }

	/**
	 * Uses exact Math.sin, whereas Minecraft's MathHelper reads a precomputed table, so results
	 * can differ slightly.
	 */
	public static float method_15374(float value) { return (float) Math.sin(value); }

	public static float method_15355(float value) { return (float) Math.sqrt(value); }
}
