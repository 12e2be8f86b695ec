// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MatrixStack: pushes and pops transforms; the stand-in keeps only the depth.
package net.minecraft;

public class class_4587 {
	private int depth;

	public void method_22903() { depth++; }

	public void method_22909() { if (depth-- == 0) throw new IllegalStateException("Pose stack underflow"); }

	public void method_46416(float x, float y, float z) {
	}
}
