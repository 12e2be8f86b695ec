// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Registry: entries keyed by identifier, with tags read from the classpath data.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		((class_2370<V>) registry).add(id, value);
		return value;
	}

	static <T> class_6880<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
		return class_6880.method_40223(method_10230(registry, id, value));
	}

	T method_10223(class_2960 id);

	boolean method_10250(class_2960 id);

	class_2960 method_10221(T value);

	Set<class_2960> method_10235();

	Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);
}
