// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The species a player has seen or caught.
package com.cobblemon.mod.common.api.pokedex;

import net.minecraft.class_2960;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PokedexManager {
	private final Map<class_2960, PokedexEntryProgress> records = new LinkedHashMap<>();

	public Map<class_2960, PokedexEntryProgress> getSpeciesRecords() { return records; }

	public PokedexEntryProgress getHighestKnowledgeForSpecies(class_2960 species) { return records.getOrDefault(species, PokedexEntryProgress.NONE); }
}
