// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

/** DynamicOps over gson trees. Map keys must be JSON strings. */
public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	private JsonOps() {
	}

	@Override
	public JsonElement empty() {
		return JsonNull.INSTANCE;
	}

	@Override
	public JsonElement createNumeric(Number value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createBoolean(boolean value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> values) {
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		return array;
	}

	@Override
	public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
		JsonObject object = new JsonObject();
		entries.forEach(entry -> {
			JsonElement key = entry.getFirst();
			if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) {
				throw new IllegalArgumentException("JSON map key is not a string: " + key);
			}
			object.add(key.getAsString(), entry.getSecond());
		});
		return object;
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		// A JSON boolean is an error in this stub, while DataFixerUpper's JsonOps reads true and
		// false as the numbers 1 and 0.
		if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()) {
			return DataResult.success(input.getAsNumber());
		}
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) {
			return DataResult.success(input.getAsString());
		}
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		// A JSON number is an error in this stub, while DataFixerUpper's JsonOps reads a nonzero
		// number as true and zero as false.
		if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()) {
			return DataResult.success(input.getAsBoolean());
		}
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input.isJsonArray()) {
			return DataResult.success(input.getAsJsonArray().asList().stream());
		}
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
		if (input.isJsonObject()) {
			return DataResult.success(input.getAsJsonObject().entrySet().stream()
					.map(entry -> Pair.<JsonElement, JsonElement>of(new JsonPrimitive(entry.getKey()), entry.getValue())));
		}
		return DataResult.error(() -> "Not a map: " + input);
	}

	@Override
	public String toString() {
		return "JSON";
	}
}
