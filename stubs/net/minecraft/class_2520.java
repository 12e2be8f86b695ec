// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NbtElement: a compound, a list or a plain value. The stand-in converts to and from JSON
// for item stacks, which it writes through their codec.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class class_2520 {
	abstract JsonElement toJson();

	static class_2520 fromJson(JsonElement json) {
		if (json.isJsonObject()) {
			class_2487 compound = new class_2487();
			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) compound.method_10566(entry.getKey(), fromJson(entry.getValue()));
			return compound;
		}
		if (json.isJsonArray()) {
			class_2499 list = new class_2499();
			for (JsonElement element : json.getAsJsonArray()) list.add(fromJson(element));
			return list;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		return new Value(primitive.isNumber() ? primitive.getAsNumber() : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString());
	}

	/** A number, a boolean or a string. */
	static final class Value extends class_2520 {
		final Object value;

		Value(Object value) {
			this.value = value;
		}

		@Override JsonElement toJson() {
			return value instanceof Number n ? new JsonPrimitive(n) : value instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(value));
		}

		@Override public boolean equals(Object o) { return o instanceof Value v && v.value.equals(value); }

		@Override public int hashCode() { return value.hashCode(); }

		@Override public String toString() { return String.valueOf(value); }
	}
}
