// Stand-in for Fabric API, written from the mod's call sites.
// An event keeps its listeners and calls them all through its invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
	private final Class<T> type;
	private final Function<T[], T> combiner;
	private final List<T> listeners = new ArrayList<>();
	private T invoker;

	private Event(Class<T> type, Function<T[], T> combiner) {
		this.type = type;
		this.combiner = combiner;
		update();
	}

	public static <T> Event<T> create(Class<T> type, Function<T[], T> combiner) {
		return new Event<>(type, combiner);
	}

	public void register(T listener) {
		listeners.add(listener);
		update();
	}

	public T invoker() { return invoker; }

	@SuppressWarnings("unchecked")
	private void update() {
		invoker = combiner.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
	}
}
