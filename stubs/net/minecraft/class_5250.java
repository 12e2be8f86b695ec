// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class class_5250 implements class_2561 {
	private final String key;
	private final String literal;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private final List<class_124> formats = new ArrayList<>();

	class_5250(String key, String literal, Object[] args) {
		this.key = key;
		this.literal = literal;
		this.args = args;
	}

	@Override public class_7417 method_10851() { return key != null ? new class_2588(key, args) : new class_7417() { }; }

	@Override public class_5250 method_27661() {
		class_5250 copy = new class_5250(key, literal, args);
		copy.siblings.addAll(siblings);
		copy.formats.addAll(formats);
		return copy;
	}

	public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }

	public class_5250 method_27693(String literal) { return method_10852(class_2561.method_43470(literal)); }

	public class_5250 method_27692(class_124 format) { formats.add(format); return this; }

	/**
	 * The style function is never applied, unlike Minecraft, which sets the text's style.
	 */
	public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> style) { return this; }

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder();
		if (literal != null) out.append(literal);
		else {
			// The key itself is written, not the translation Minecraft would give.
			out.append(key);
			if (args.length > 0) {
				out.append(Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toList());
			}
		}
		for (class_2561 sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	@Override public String toString() { return getString(); }
}
