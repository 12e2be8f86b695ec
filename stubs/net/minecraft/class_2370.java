// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SimpleRegistry: the map behind each registry of class_7923.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final class_2960 defaultId;
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new HashMap<>();

	public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
		this.key = key;
		this.defaultId = defaultId;
	}

	/**
	 * Stays open for good here, whereas the game freezes its registries after startup and then
	 * refuses new entries.
	 */
	void add(class_2960 id, T value) {
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
		byId.put(id, value);
		ids.put(value, id);
	}

	@Override public T method_10223(class_2960 id) { return byId.containsKey(id) || defaultId == null ? byId.get(id) : byId.get(defaultId); }

	@Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

	/**
	 * An unregistered value gives null even with a default id set, whereas the game's defaulted
	 * registry returns that default id.
	 */
	@Override public class_2960 method_10221(T value) { return ids.get(value); }

	@Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

	@Override public Iterator<T> iterator() { return byId.values().iterator(); }

	@Override public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
		List<class_2960> members = Tags.members(key.value(), tag.id());
		if (members == null) return Optional.empty();
		return Optional.of(new class_6885.class_6888<>(tag, members.stream().filter(byId::containsKey).map(id -> class_6880.method_40223(byId.get(id))).toList()));
	}

	public boolean isIn(T value, class_6862<T> tag) {
		class_2960 id = ids.get(value);
		List<class_2960> members = Tags.members(key.value(), tag.id());
		return id != null && members != null && members.contains(id);
	}
}
