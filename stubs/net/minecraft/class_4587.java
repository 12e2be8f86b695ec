// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MatrixStack: a stack of position and normal matrices, pushed and popped.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>(List.of(new class_4665(new Matrix4f(), new Matrix3f())));

	public void method_22903() {
		class_4665 top = stack.getLast();
		stack.addLast(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
	}

	public void method_22909() {
		if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
		stack.removeLast();
	}

	public class_4665 method_23760() { return stack.getLast(); }

	public void method_46416(float x, float y, float z) { stack.getLast().position.translate(x, y, z); }

	public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

	/**
	 * Only the position matrix is scaled here; Minecraft's MatrixStack also updates the normal
	 * matrix.
	 */
	public void method_22905(float x, float y, float z) { stack.getLast().position.scale(x, y, z); }

	public void method_22907(Quaternionf rotation) {
		stack.getLast().position.rotate(rotation);
		stack.getLast().normal.rotate(rotation);
	}

	public void method_34425(Matrix4f matrix) { stack.getLast().position.mul(matrix); }

	/** Entry. */
	public static final class class_4665 {
		private final Matrix4f position;
		private final Matrix3f normal;

		class_4665(Matrix4f position, Matrix3f normal) {
			this.position = position;
			this.normal = normal;
		}

		public Matrix4f method_23761() { return position; }

		public Matrix3f method_23762() { return normal; }
	}
}
