// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Framebuffer: its size and attachment ids; binds and clears nothing.
package net.minecraft;

public class class_276 {
	public int field_1482;
	public int field_1481;
	public int field_1476;

	public class_276(int width, int height) {
		this.field_1482 = width;
		this.field_1481 = height;
	}

	public void method_1235(boolean setViewport) {
	}

	public void method_1236(float red, float green, float blue, float alpha) {
	}

	public void method_1230(boolean getError) {
	}

	public void method_1238() {
	}

	public int method_30277() { return 0; }

	public int method_30278() { return 0; }
}
