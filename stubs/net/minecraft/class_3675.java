// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// InputUtil: keys by type and code.
package net.minecraft;

public final class class_3675 {
	public static class_306 method_15985(int key, int scan) { return class_307.field_1668.method_1447(key); }

	/** Key. */
	public record class_306(class_307 type, int code) {
	}

	/** Key.Type. */
	public enum class_307 {
		field_1668, field_1672;

		public class_306 method_1447(int code) { return new class_306(this, code); }
	}
}
