// Stand-in for Cobblemon's Pokémon spawn detail, written from the mod's needs (not from Cobblemon's source).
// A spawn of a Pokémon, described by its properties.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;

public final class PokemonSpawnDetail extends SpawnDetail {
	private final PokemonProperties pokemon;

	public PokemonSpawnDetail(PokemonProperties pokemon, SpawnBucket bucket) {
		super(bucket);
		this.pokemon = pokemon;
	}

	public PokemonProperties getPokemon() {
		return pokemon;
	}
}
