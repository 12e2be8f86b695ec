// Stand-in for Cobblemon's Pokémon properties, written from the mod's needs (not from Cobblemon's source).
// Only the species: the name as written in the data ("pidgey"), or null when none is named.
package com.cobblemon.mod.common.api.pokemon;

public final class PokemonProperties {
	private final String species;

	public PokemonProperties(String species) {
		this.species = species;
	}

	public String getSpecies() {
		return species;
	}
}
