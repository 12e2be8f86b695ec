// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Text: a translation key or a literal, with arguments and siblings.
package net.minecraft;

public interface class_2561 {
	static class_5250 method_43471(String key) {
		return new class_5250(key, null, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, null, args);
	}

	static class_5250 method_48321(String key, String fallback) {
		return new class_5250(key, null, new Object[0]);
	}

	static class_5250 method_43470(String literal) {
		return new class_5250(null, literal, new Object[0]);
	}

	static class_5250 method_43473() {
		return new class_5250(null, "", new Object[0]);
	}

	/** The text as shown: the literal, or the key with its arguments. */
	String getString();

	class_7417 method_10851();

	class_5250 method_27661();
}
