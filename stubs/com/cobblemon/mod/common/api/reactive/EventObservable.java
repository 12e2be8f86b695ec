// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// An event keeps its subscribers and hands each posted event to all of them.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventObservable<T> {
	private final List<Consumer<T>> subscribers = new ArrayList<>();

	public void subscribe(Consumer<T> handler) { subscribers.add(handler); }

	public void post(T event) { for (Consumer<T> handler : List.copyOf(subscribers)) handler.accept(event); }
}
