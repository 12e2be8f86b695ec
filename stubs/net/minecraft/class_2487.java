// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NbtCompound: named values.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class class_2487 extends class_2520 {
	private final Map<String, class_2520> values = new LinkedHashMap<>();

	private Object plain(String key) { return values.get(key) instanceof Value v ? v.value : null; }

	private Number number(String key) { return plain(key) instanceof Number n ? n : 0; }

	public class_2520 method_10566(String key, class_2520 value) { return values.put(key, value); }

	public boolean method_10545(String key) { return values.containsKey(key); }

	/** Whether the key holds a value of the given NBT type (8 string, 10 compound, 99 any number). */
	public boolean method_10573(String key, int type) {
		class_2520 value = values.get(key);
		// Numeric types are not told apart: 1 takes any number or boolean and other codes such as
		// 3 take any number, whereas the game matches the exact tag type and keeps 99 for any
		// number.
		return switch (type) {
			case 8 -> value instanceof Value v && v.value instanceof String;
			case 10 -> value instanceof class_2487;
			case 9 -> value instanceof class_2499;
			case 1 -> value instanceof Value v && (v.value instanceof Boolean || v.value instanceof Number);
			default -> value instanceof Value v && v.value instanceof Number;
		};
	}

	public void method_10569(String key, int value) { values.put(key, new Value(value)); }

	public void method_10544(String key, long value) { values.put(key, new Value(value)); }

	public void method_10549(String key, double value) { values.put(key, new Value(value)); }

	public void method_10556(String key, boolean value) { values.put(key, new Value(value)); }

	public void method_10582(String key, String value) { values.put(key, new Value(value)); }

	/**
	 * Kept as text, whereas the game stores an array of four ints; method_25928 and method_25926
	 * read this text form.
	 */
	public void method_25927(String key, UUID value) { values.put(key, new Value(value.toString())); }

	public int method_10550(String key) { return number(key).intValue(); }

	public long method_10537(String key) { return number(key).longValue(); }

	public double method_10574(String key) { return number(key).doubleValue(); }

	public boolean method_10577(String key) { Object v = plain(key); return v instanceof Boolean b ? b : v instanceof Number n && n.intValue() != 0; }

	public String method_10558(String key) { Object v = plain(key); return v instanceof String s ? s : ""; }

	public boolean method_25928(String key) {
		try { return plain(key) instanceof String s && UUID.fromString(s) != null; } catch (IllegalArgumentException ex) { return false; }
	}

	public UUID method_25926(String key) { return UUID.fromString(method_10558(key)); }

	public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

	/**
	 * The type argument is ignored, whereas the game gives an empty list when the stored list
	 * holds another type.
	 */
	public class_2499 method_10554(String key, int type) { return values.get(key) instanceof class_2499 l ? l : new class_2499(); }

	@Override JsonElement toJson() {
		JsonObject object = new JsonObject();
		values.forEach((key, value) -> object.add(key, value.toJson()));
		return object;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2487 c && c.values.equals(values); }

	@Override public int hashCode() { return values.hashCode(); }

	@Override public String toString() { return toJson().toString(); }
}
