// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

public final class BattlePokemon {
	private final BattleActor actor;
	private final Set<BattlePokemon> facedOpponents = new HashSet<>();

	/**
	 * The Pokémon argument is dropped here, unlike Cobblemon, whose BattlePokemon keeps it.
	 */
	public BattlePokemon(Pokemon pokemon, BattleActor actor) {
		this.actor = actor;
	}

	public BattleActor getActor() { return actor; }

	public Set<BattlePokemon> getFacedOpponents() { return facedOpponents; }
}
