// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SimpleFramebuffer.
package net.minecraft;

public class class_6367 extends class_276 {
	public class_6367(int width, int height, boolean useDepth, boolean getError) {
		super(width, height);
	}
}
