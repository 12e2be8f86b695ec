// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RenderPhase: a named begin and end action.
package net.minecraft;

import java.util.function.Supplier;

public class class_4668 {
	protected static final class_4668 field_29440 = new class_5942(() -> null), field_29452 = new class_5942(() -> null);
	/**
	 * These phases do nothing on begin and end, unlike Minecraft's, which set render state.
	 */
	protected static final class_4668 field_21345 = phase(), field_21346 = phase(), field_21348 = phase(), field_21350 = phase(), field_21370 = phase(), field_21383 = phase(), field_21385 = phase();
	private final String name;
	private final Runnable begin;
	private final Runnable end;

	public class_4668(String name, Runnable begin, Runnable end) {
		this.name = name;
		this.begin = begin;
		this.end = end;
	}

	private static class_4668 phase() { return new class_4668("phase", () -> { }, () -> { }); }

	public void method_23516() { begin.run(); }

	public void method_23518() { end.run(); }

	@Override public String toString() { return name; }

	/** Texture. */
	public static class class_4683 extends class_4668 {
		public class_4683(class_2960 texture, boolean blur, boolean mipmap) {
			super("texture[" + texture + "]", () -> { }, () -> { });
		}
	}

	/** ShaderProgram. */
	public static class class_5942 extends class_4668 {
		public class_5942(Supplier<class_5944> program) {
			super("shader", () -> { }, () -> { });
		}
	}
}
