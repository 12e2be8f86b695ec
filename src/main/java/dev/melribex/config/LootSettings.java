/*
 * Completes and validates the loot-offer JSON, which is split into three sections: starter, blue
 * and yellow. completeLegacy fills in the sections of a combined file, and completeParcel fills in
 * a single-section file from defaults. validateParcel wraps one section in a synthetic root and
 * runs validate on it. validate throws IllegalArgumentException on the first problem it finds,
 * with a dotted location such as "blue.pokeball.count". The private helpers keys, bool, integer
 * and stacks report errors in that same format. The completing and parcel methods edit deepCopy
 * copies, so the caller's objects are not modified.
 */
package dev.melribex.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LootSettings {
	/**
	 * Top-level keys accepted by validate; anything else is rejected as an unknown field.
	 */
	private static final Set<String> ROOT = Set.of("schemaVersion", "starter", "blue", "yellow");
	/**
	 * Every key an offer entry may carry; keys rejects any other field before the id and value
	 * checks run.
	 */
	private static final Set<String> ENTRY = Set.of("id", "enabled", "weight", "category", "name", "cost", "required_mod", "integration", "item", "count", "components", "items", "variants", "discover", "variant");

	private LootSettings() {
	}

	public static JsonObject completeLegacy(JsonObject source) {
		JsonObject root = source.deepCopy();
		if (!root.has("schemaVersion")) root.addProperty("schemaVersion", 1);
		for (String kind : List.of("starter", "blue", "yellow")) {
			if (!root.has(kind) || root.get(kind).isJsonNull()) {
				JsonObject section = new JsonObject();
				section.addProperty("inheritDefaults", true);
				section.add("offers", new JsonArray());
				root.add(kind, section);
			} else if (root.get(kind).isJsonObject()) {
				JsonObject section = root.getAsJsonObject(kind);
				if (!section.has("offers")) {
					section.add("offers", new JsonArray());
					section.addProperty("inheritDefaults", true);
				}
				if (!section.has("inheritDefaults")) section.addProperty("inheritDefaults", true);
			}
		}
		return root;
	}

	/**
	 * Here inheritDefaults defaults to false, unlike completeLegacy. When the file has no offers,
	 * defaults must hold an "offers" array, because its deep copy is taken unconditionally.
	 * offerCount is copied only if defaults has one.
	 */
	public static JsonObject completeParcel(JsonObject source, JsonObject defaults) {
		JsonObject file = source.deepCopy();
		if (!file.has("schemaVersion")) file.addProperty("schemaVersion", 1);
		if (!file.has("inheritDefaults")) file.addProperty("inheritDefaults", false);
		if (!file.has("offers")) file.add("offers", defaults.getAsJsonArray("offers").deepCopy());
		if (defaults.has("offerCount") && !file.has("offerCount")) file.add("offerCount", defaults.get("offerCount").deepCopy());
		return file;
	}

	public static JsonObject validateParcel(JsonObject file, String kind) {
		// Starter files may not carry offerCount, so keys rejects it there.
		Set<String> keys = kind.equals("starter") ? Set.of("schemaVersion", "catalogVersion", "inheritDefaults", "offers") : Set.of("schemaVersion", "catalogVersion", "inheritDefaults", "offers", "offerCount");
		keys(file, keys, kind);
		// integer rejects null, so schemaVersion is mandatory and must be exactly 1.
		integer(file.get("schemaVersion"), "schemaVersion", 1, 1);
		JsonObject section = file.deepCopy();
		section.remove("schemaVersion");
		// Weights are stripped before validation, so a starter offer with an out-of-range weight
		// never fails.
		if (kind.equals("starter") && section.has("offers") && section.get("offers").isJsonArray()) {
			for (JsonElement offer : section.getAsJsonArray("offers")) {
				if (offer.isJsonObject()) offer.getAsJsonObject().remove("weight"); // starter offers ignore weights
			}
		}
		// The other two sections get empty offer arrays, which always pass, so only the parcel's
		// own section can cause an error.
		JsonObject root = new JsonObject();
		root.addProperty("schemaVersion", 1);
		for (String key : List.of("starter", "blue", "yellow")) {
			JsonObject empty = new JsonObject();
			empty.add("offers", new JsonArray());
			root.add(key, key.equals(kind) ? section : empty);
		}
		validate(root);
		// The returned copy has no schemaVersion and, for starter, no offer weights.
		return section;
	}

	public static JsonObject validate(JsonObject root) {
		keys(root, ROOT, "root");
		if (!root.has("schemaVersion") || integer(root.get("schemaVersion"), "schemaVersion", 1, 1) != 1) throw new IllegalArgumentException("schemaVersion must be 1");
		for (String kind : List.of("starter", "blue", "yellow")) {
			if (!root.has(kind) || !root.get(kind).isJsonObject()) throw new IllegalArgumentException("Missing section " + kind);
			JsonObject section = root.getAsJsonObject(kind);
			// Each section's allowed keys; inheritDefaults is optional, but when present bool
			// requires a real boolean.
			keys(section, Set.of("inheritDefaults", "offers", "offerCount", "catalogVersion"), kind);
			if (section.has("catalogVersion")) integer(section.get("catalogVersion"), kind + ".catalogVersion", 1, 4);
			if (section.has("offerCount")) integer(section.get("offerCount"), kind + ".offerCount", 1, Integer.MAX_VALUE);
			bool(section, "inheritDefaults", kind);
			if (!section.has("offers") || !section.get("offers").isJsonArray()) throw new IllegalArgumentException(kind + ".offers must be an array");
			Set<String> ids = new HashSet<>();
			for (JsonElement element : section.getAsJsonArray("offers")) {
				if (!element.isJsonObject()) throw new IllegalArgumentException(kind + ": invalid offer");
				JsonObject entry = element.getAsJsonObject();
				// A missing or non-primitive id becomes "", which fails the regex below. The
				// location then reads like "blue.".
				String id = entry.has("id") && entry.get("id").isJsonPrimitive() ? entry.get("id").getAsString() : "";
				String location = kind + "." + id;
				// Unknown fields are reported before id problems.
				keys(entry, ENTRY, location);
				// An id is 1–100 characters drawn from lowercase letters, digits and _ . / : -.
				// The ids set is rebuilt for each section, so the same id may appear once in
				// starter and once in blue, but not twice in blue.
				if (!id.matches("[a-z0-9_./:-]{1,100}") || !ids.add(id)) throw new IllegalArgumentException(location + ": invalid or duplicate id");
				bool(entry, "enabled", location);
				for (String field : List.of("category", "name", "required_mod", "integration", "item", "variant")) {
					// Text fields may be absent or null. Otherwise each must be a JSON string of
					// at most 128 characters, or 256 for name.
					if (entry.has(field) && !entry.get(field).isJsonNull() && (!entry.get(field).isJsonPrimitive() || !entry.getAsJsonPrimitive(field).isString() || entry.get(field).getAsString().length() > (field.equals("name") ? 256 : 128))) throw new IllegalArgumentException(location + "." + field + ": invalid text");
				}
				if (entry.has("weight")) integer(entry.get("weight"), location + ".weight", 1, 100_000);
				if (entry.has("cost")) integer(entry.get("cost"), location + ".cost", 1, 10_000);
				if (entry.has("count")) integer(entry.get("count"), location + ".count", 1, 64);
				// Counts the mutually exclusive content forms. For example, an entry with both
				// item and items scores 2 and is rejected, while an entry with none scores 0 and
				// passes this check.
				int formats = (entry.has("item") ? 1 : 0) + (entry.has("items") ? 1 : 0) + (entry.has("variants") ? 1 : 0) + (entry.has("discover") ? 1 : 0);
				if (formats > 1) throw new IllegalArgumentException(location + ": choose item, items, variants OR discover");
				// Quantity, components and variant belong inside each variant or discover rule,
				// never at the entry root.
				if ((entry.has("variants") || entry.has("discover")) && (entry.has("count") || entry.has("components") || entry.has("variant"))) throw new IllegalArgumentException(location + " : modifier les quantités/composants dans chaque variante, pas à la racine");
				if (entry.has("items") && (entry.has("count") || entry.has("components"))) throw new IllegalArgumentException(location + " : modifier count/components dans chaque pile de items");
				if (entry.has("components") && !entry.has("item")) throw new IllegalArgumentException(location + " : components exige item");
				if (entry.has("variant") && ((!entry.has("item") && !entry.has("items")) || entry.get("variant").isJsonNull() || entry.get("variant").getAsString().isBlank())) throw new IllegalArgumentException(location + " : variant exige un identifiant et item ou items");
				if (entry.has("variants")) {
					// Between 1 and 128 variants are allowed, and each must be an object with only
					// id and items.
					if (!entry.get("variants").isJsonArray() || entry.getAsJsonArray("variants").isEmpty() || entry.getAsJsonArray("variants").size() > 128) throw new IllegalArgumentException(location + ": invalid variants");
					Set<String> variants = new HashSet<>();
					for (JsonElement variant : entry.getAsJsonArray("variants")) {
						if (!variant.isJsonObject()) throw new IllegalArgumentException(location + ": invalid variants");
						JsonObject v = variant.getAsJsonObject();
						keys(v, Set.of("id", "items"), location);
						String key = v.has("id") && v.get("id").isJsonPrimitive() ? v.get("id").getAsString() : "";
						// Variant ids must be non-blank, at most 128 characters and unique within
						// this entry only.
						if (key.isBlank() || key.length() > 128 || !variants.add(key)) throw new IllegalArgumentException(location + ": invalid or duplicate variant");
						stacks(v.get("items"), location);
					}
				}
				if (entry.has("items")) stacks(entry.get("items"), location);
				if (entry.has("discover")) {
					if (!entry.get("discover").isJsonObject()) throw new IllegalArgumentException(location + ": incomplete discover");
					JsonObject d = entry.getAsJsonObject("discover");
					// namespace and path_regex are only checked for presence, not type. count is
					// mandatory because integer rejects null.
					keys(d, Set.of("namespace", "path_regex", "count"), location);
					if (!d.has("namespace") || !d.has("path_regex")) throw new IllegalArgumentException(location + ": incomplete discover");
					integer(d.get("count"), location + ".discover.count", 1, 64);
				}
			}
		}
		return root;
	}

	/**
	 * Requires 1–16 stacks. Each stack needs a primitive item and a mandatory count of 1–64.
	 * components is allowed but its content is not checked.
	 */
	private static void stacks(JsonElement element, String location) {
		if (element == null || !element.isJsonArray() || element.getAsJsonArray().isEmpty() || element.getAsJsonArray().size() > 16) throw new IllegalArgumentException(location + ": each bundle needs 1–16 stacks");
		for (JsonElement stack : element.getAsJsonArray()) {
			if (!stack.isJsonObject()) throw new IllegalArgumentException(location + ": missing item");
			JsonObject s = stack.getAsJsonObject();
			keys(s, Set.of("item", "count", "components"), location);
			if (!s.has("item") || !s.get("item").isJsonPrimitive()) throw new IllegalArgumentException(location + ": missing item");
			integer(s.get("count"), location + ".count", 1, 64);
		}
	}

	/**
	 * An absent key passes; only a present non-boolean value fails.
	 */
	private static void bool(JsonObject object, String key, String location) {
		if (object.has(key) && (!object.get(key).isJsonPrimitive() || !object.getAsJsonPrimitive(key).isBoolean())) throw new IllegalArgumentException(location + "." + key + " must be true or false");
	}

	/**
	 * Every failure, including null, non-numbers, fractions and values outside the int range
	 * thrown by intValueExact, is turned into one IllegalArgumentException. For example, 64.0
	 * returns 64, while 64.5 or 1e10 throw "… must be an integer 1–64".
	 */
	public static int integer(JsonElement value, String location, int min, int max) {
		try {
			if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) throw new ArithmeticException();
			int number = value.getAsBigDecimal().intValueExact();
			if (number < min || number > max) throw new ArithmeticException();
			return number;
		} catch (RuntimeException ex) {
			throw new IllegalArgumentException(location + " must be an integer " + min + "–" + max);
		}
	}

	/**
	 * Throws on the first disallowed key in the object's iteration order.
	 */
	private static void keys(JsonObject object, Set<String> allowed, String location) {
		for (String key : object.keySet()) if (!allowed.contains(key)) throw new IllegalArgumentException(location + ": unknown field " + key);
	}
}
