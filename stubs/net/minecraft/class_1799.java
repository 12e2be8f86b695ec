// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemStack: an item, a count and the components set on this stack over the item's defaults.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
	/** Reads and writes {id, count, components} with the registered components' codecs. */
	public static final Codec<class_1799> field_24671 = Codec.PASSTHROUGH.comapFlatMap(class_1799::fromDynamic, class_1799::toDynamic);
	/**
	 * Item and component ids are written as identifier strings, followed by one count of set
	 * components. Minecraft's codec sends registry entries and separate lists of added and removed
	 * components, so the bytes differ from the game's.
	 */
	public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437((buf, stack) -> {
		buf.method_10804(stack.method_7960() ? 0 : stack.count);
		if (stack.method_7960()) return;
		buf.method_10812(class_7923.field_41178.method_10221(stack.item));
		buf.method_10804(stack.components.size());
		stack.components.forEach((type, value) -> {
			buf.method_10812(class_7923.field_49658.method_10221(type));
			writeComponent(buf, type, value);
		});
	}, buf -> {
		int count = buf.method_10816();
		if (count <= 0) return field_8037;
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(buf.method_10810()), count);
		int n = buf.method_10816();
		for (int i = 0; i < n; i++) {
			class_9331<?> type = class_7923.field_49658.method_10223(buf.method_10810());
			if (type == null || type.method_58912() == null) throw new IllegalArgumentException("Unknown component");
			stack.components.put(type, type.method_58912().decode(buf));
		}
		return stack;
	});

	private final class_1792 item;
	private int count;
	private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this.item = item == null ? null : item.method_8389();
		this.count = count;
	}

	@SuppressWarnings("unchecked")
	private static <T> void writeComponent(class_9129 buf, class_9331<T> type, Object value) {
		((class_9139<class_9129, T>) type.method_58912()).encode(buf, (T) value);
	}

	private static <T> DataResult<class_1799> fromDynamic(com.mojang.serialization.Dynamic<?> input) {
		JsonElement json = input.convert(JsonOps.INSTANCE).getValue();
		if (!json.isJsonObject() || !json.getAsJsonObject().has("id")) return DataResult.error(() -> "Not an item stack: " + json);
		JsonObject object = json.getAsJsonObject();
		class_2960 id = class_2960.method_12829(object.get("id").getAsString());
		if (id == null || !class_7923.field_41178.method_10250(id)) return DataResult.error(() -> "Unknown item: " + object.get("id"));
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), object.has("count") ? object.get("count").getAsInt() : 1);
		if (stack.count < 1 || stack.count > 99) return DataResult.error(() -> "Bad count: " + stack.count);
		if (object.has("components")) {
			for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("components").entrySet()) {
				class_2960 typeId = class_2960.method_12829(entry.getKey());
				class_9331<?> type = typeId == null ? null : class_7923.field_49658.method_10223(typeId);
				if (type == null || type.method_57875() == null) return DataResult.error(() -> "Unknown component: " + entry.getKey());
				DataResult<?> value = type.method_57875().parse(JsonOps.INSTANCE, entry.getValue());
				if (value.error().isPresent()) return DataResult.error(() -> "Bad component " + entry.getKey() + ": " + value.error().get().message());
				stack.components.put(type, value.result().orElseThrow());
			}
		}
		return DataResult.success(stack);
	}

	@SuppressWarnings("unchecked")
	private static com.mojang.serialization.Dynamic<?> toDynamic(class_1799 stack) {
		JsonObject object = new JsonObject();
		object.addProperty("id", String.valueOf(class_7923.field_41178.method_10221(stack.item)));
		object.addProperty("count", stack.count);
		if (!stack.components.isEmpty()) {
			JsonObject components = new JsonObject();
			stack.components.forEach((type, value) -> components.add(String.valueOf(class_7923.field_49658.method_10221(type)),
				((Codec<Object>) type.method_57875()).encodeStart(JsonOps.INSTANCE, value).getOrThrow()));
			object.add("components", components);
		}
		return new com.mojang.serialization.Dynamic<>(JsonOps.INSTANCE, object);
	}

	public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

	public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

	public int method_7947() { return method_7960() ? 0 : count; }

	public void method_7939(int count) { if (this != field_8037) this.count = count; }

	public void method_58408(int max) { if (count > max) method_7939(max); }

	public void method_7933(int amount) { method_7939(count + amount); }

	public void method_7934(int amount) { method_7933(-amount); }

	public int method_7914() { Integer max = method_57824(class_9334.field_50071); return max != null ? max : item == null ? 64 : item.method_7882(); }

	public boolean method_31574(class_1792 item) { return method_7909() == item; }

	public boolean method_31573(class_6862<class_1792> tag) { return ((class_2370<class_1792>) class_7923.field_41178).isIn(method_7909(), tag); }

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public class_1799 method_46651(int count) {
		class_1799 copy = method_7972();
		if (!copy.method_7960()) copy.method_7939(count);
		return copy;
	}

	public class_1799 method_7971(int amount) {
		int taken = Math.min(amount, count);
		class_1799 split = method_46651(taken);
		method_7934(taken);
		return split;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57824(class_9331<? extends T> type) {
		if (components.containsKey(type)) return (T) components.get(type);
		return item == null ? null : item.method_57347().method_57829(type);
	}

	public <T> T method_57825(class_9331<? extends T> type, T fallback) {
		T value = method_57824(type);
		return value != null ? value : fallback;
	}

	public boolean method_57826(class_9331<?> type) { return method_57824(type) != null; }

	public <T> T method_57379(class_9331<? super T> type, T value) {
		@SuppressWarnings("unchecked") T old = (T) method_57824(type);
		if (this != field_8037) components.put(type, value);
		return old;
	}

	/**
	 * The name is always built from the registry id here, and any custom name component set on the
	 * stack is ignored, unlike Minecraft, which checks that component first.
	 */
	public class_2561 method_7964() { return class_2561.method_43471(item == null ? "block.minecraft.air" : "item." + class_7923.field_41178.method_10221(item).method_12836() + "." + class_7923.field_41178.method_10221(item).method_12832()); }

	public static boolean method_31577(class_1799 left, class_1799 right) {
		return left.method_7909() == right.method_7909() && (left.method_7960() && right.method_7960() || left.components.equals(right.components));
	}

	public static boolean method_7973(class_1799 left, class_1799 right) {
		return method_31577(left, right) && left.method_7947() == right.method_7947();
	}

	/** Writes the stack as NBT through its codec. */
	public class_2520 method_57358(class_7225.class_7874 registries) {
		return class_2520.fromJson(field_24671.encodeStart(JsonOps.INSTANCE, this).getOrThrow());
	}

	public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
		// A parse failure gives an empty Optional with nothing logged here, while Minecraft logs
		// the invalid item's error.
		return field_24671.parse(JsonOps.INSTANCE, nbt.toJson()).result();
	}

	@Override public String toString() { return method_7947() + " " + method_7909(); }

	@Override public boolean equals(Object o) { return this == o; }

	@Override public int hashCode() { return Objects.hashCode(item) ^ count; }
}
