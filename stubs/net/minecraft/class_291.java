// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VertexBuffer: takes uploads and draws nothing.
package net.minecraft;

import org.joml.Matrix4f;

public class class_291 implements AutoCloseable {
	public class_291(class_8555 usage) {
	}

	public void method_1353() {
	}

	public static void method_1354() {
	}

	public void method_1352(class_9801 buffer) {
	}

	public void method_34427(Matrix4f view, Matrix4f projection, class_5944 program) {
	}

	@Override public void close() {
	}

	/** Usage. */
	public enum class_8555 {
		field_44793
	}
}
