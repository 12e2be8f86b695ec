// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A Pokémon's effort values, with change notification that can be held back.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.Map;

public final class EVs {
	public static final int MAX_STAT_VALUE = 252;
	private final Map<Stat, Integer> values = new HashMap<>();
	private final Runnable changed;
	private boolean emitting = true;

	EVs(Runnable changed) {
		this.changed = changed;
	}

	public int get(Stat stat) { return values.getOrDefault(stat, 0); }

	public int getOrDefault(Stat stat) { return get(stat); }

	/** Announces the values as changed. */
	public void update() { changed.run(); }

	public void set(Stat stat, int value) {
		values.put(stat, Math.max(0, Math.min(MAX_STAT_VALUE, value)));
		if (emitting) changed.run();
	}

	public <T> T doWithoutEmitting(Function0<T> action) {
		emitting = false;
		try {
			return action.invoke();
		} finally {
			emitting = true;
		}
	}
}
