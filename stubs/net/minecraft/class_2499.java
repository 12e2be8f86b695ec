// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NbtList.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends class_2520 {
	private final List<class_2520> values = new ArrayList<>();

	/**
	 * Accepts mixed element types, whereas the game's list throws on an element of another type
	 * than those it holds.
	 */
	public boolean add(class_2520 value) { return values.add(value); }

	public int size() { return values.size(); }

	public class_2487 method_10602(int index) { return index < values.size() && values.get(index) instanceof class_2487 c ? c : new class_2487(); }

	@Override JsonElement toJson() {
		JsonArray array = new JsonArray();
		values.forEach(value -> array.add(value.toJson()));
		return array;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2499 l && l.values.equals(values); }

	@Override public int hashCode() { return values.hashCode(); }
}
