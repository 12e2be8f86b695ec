// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BufferBuilder: counts the vertices it takes; keeps nothing else.
package net.minecraft;

public class class_287 implements class_4588 {
	private int vertices;

	public class_287(class_9799 allocator, class_293.class_5596 drawMode, class_293 format) {
	}

	@Override public class_4588 method_22912(float x, float y, float z) { vertices++; return this; }

	@Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }

	@Override public class_4588 method_22913(float u, float v) { return this; }

	@Override public class_4588 method_60796(int u, int v) { return this; }

	@Override public class_4588 method_22914(float x, float y, float z) { return this; }

	public class_9801 method_60800() {
		if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
		return new class_9801();
	}

	public class_9801 method_60794() { return vertices == 0 ? null : new class_9801(); }
}
