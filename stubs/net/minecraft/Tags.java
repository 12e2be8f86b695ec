// Part of the Minecraft stand-in (no counterpart in the game's API): reads tag files
// data/<namespace>/tags/<registry>/<path>.json from the classpath, following "#tag" references.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects a tag's ids from every classpath copy of its file in order, with replace clearing
 * earlier entries, #references read recursively and duplicates skipped; results, absence included,
 * are cached per registry path and tag.
 */
final class Tags {
	private static final Map<String, Optional<List<class_2960>>> CACHE = new ConcurrentHashMap<>();

	/** The identifiers in the tag, or null when no file defines it. */
	static List<class_2960> members(class_2960 registry, class_2960 tag) {
		return CACHE.computeIfAbsent(registry.method_12832() + "|" + tag, key -> {
			List<class_2960> result = new ArrayList<>();
			return read(registry, tag, result, 0) ? Optional.of(Collections.unmodifiableList(result)) : Optional.empty();
		}).orElse(null);
	}

	private static String path(class_2960 registry, class_2960 tag) {
		return "data/" + tag.method_12836() + "/tags/" + registry.method_12832() + "/" + tag.method_12832() + ".json";
	}

	private static boolean read(class_2960 registry, class_2960 tag, List<class_2960> out, int depth) {
		if (depth > 16) return false;
		boolean found = false;
		try {
			Enumeration<URL> urls = Tags.class.getClassLoader().getResources(path(registry, tag));
			while (urls.hasMoreElements()) {
				found = true;
				try (InputStream in = urls.nextElement().openStream()) {
					JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
					if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
					for (JsonElement value : json.getAsJsonArray("values")) {
						String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
						if (entry.startsWith("#")) read(registry, class_2960.method_60654(entry.substring(1)), out, depth + 1);
						else if (!out.contains(class_2960.method_60654(entry))) out.add(class_2960.method_60654(entry));
					}
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Bad tag " + tag, ex);
		}
		return found;
	}
}
