package dev.melribex.server;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Reads the research pools from Cobblemon's world spawn pool.
 */
public final class ResearchSpawns {
	private ResearchSpawns() {
	}

	/**
	 * Every species named by a Pokémon spawn of the world pool that ResearchSpecies allows, in
	 * spawn pool order and once each. A name without a namespace is in the cobblemon namespace. A
	 * species counts as rare only when none of its spawns is in the common or uncommon bucket.
	 */
	public static ResearchPools load() {
		// Species id -> whether one of its spawns is common or uncommon.
		Map<String, Boolean> found = new LinkedHashMap<>();
		for (SpawnDetail detail : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
			String name = detail instanceof PokemonSpawnDetail spawn ? spawn.getPokemon().getSpecies() : null;
			if (name == null)
				continue;
			Species species = PokemonSpecies.getByIdentifier(name.contains(":") ? class_2960.method_60654(name) : class_2960.method_60655("cobblemon", name));
			if (!ResearchSpecies.allowed(species))
				continue;
			boolean rare = detail.getBucket().getName().equals("rare") || detail.getBucket().getName().equals("ultra-rare");
			found.merge(species.getResourceIdentifier().toString(), !rare, Boolean::logicalOr);
		}
		return new ResearchPools(List.copyOf(found.keySet()), found.entrySet().stream().filter(e -> !e.getValue()).map(Map.Entry::getKey).toList());
	}
}
