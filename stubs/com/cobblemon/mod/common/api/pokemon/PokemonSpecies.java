// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The species the stand-in knows: a few ordinary ones and two legendaries.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PokemonSpecies {
	private static final Map<class_2960, Species> SPECIES = new LinkedHashMap<>();

	static {
		// A fixed set of thirteen species, unlike Cobblemon, which loads its species from data.
		for (String name : List.of("bulbasaur", "charmander", "squirtle", "pidgey", "rattata", "caterpie", "zubat", "oddish", "abra", "magikarp", "eevee"))
			add(new Species(class_2960.method_60655("cobblemon", name), true, Set.of(), "run_away"));
		add(new Species(class_2960.method_60655("cobblemon", "mewtwo"), true, Set.of("legendary"), "unnerve"));
		add(new Species(class_2960.method_60655("cobblemon", "missingno"), false, Set.of(), "none"));
	}

	private static void add(Species species) { SPECIES.put(species.getResourceIdentifier(), species); }

	public static Species getByIdentifier(class_2960 id) { return SPECIES.get(id); }

	public static Species getByName(String name) { return SPECIES.get(class_2960.method_60655("cobblemon", name)); }

	public static List<Species> getImplemented() { return SPECIES.values().stream().filter(Species::getImplemented).toList(); }
}
