// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.datafixers.util;

/** Two values; used by DynamicOps for map entries (key, value). */
public final class Pair<F, S> {
	private final F first;
	private final S second;

	private Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public static <F, S> Pair<F, S> of(F first, S second) {
		return new Pair<>(first, second);
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
