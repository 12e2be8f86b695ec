// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A value as it is at the time of asking; null when there is none.
package com.cobblemon.mod.common.api.reactive;

public final class SettableObservable<T> {
	private final T value;

	public SettableObservable(T value) { this.value = value; }

	public T get() { return value; }
}
