// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;
import net.minecraft.class_2960;

import java.util.List;

public final class PokeBalls {
	public static final PokeBall POKE_BALL = new PokeBall(class_2960.method_60655("cobblemon", "poke_ball"), false);
	public static final PokeBall GREAT_BALL = new PokeBall(class_2960.method_60655("cobblemon", "great_ball"), false);
	public static final PokeBall ULTRA_BALL = new PokeBall(class_2960.method_60655("cobblemon", "ultra_ball"), false);
	public static final PokeBall AZURE_BALL = new PokeBall(class_2960.method_60655("cobblemon", "azure_ball"), false);
	public static final PokeBall CHERISH_BALL = new PokeBall(class_2960.method_60655("cobblemon", "cherish_ball"), false);
	public static final PokeBall MASTER_BALL = new PokeBall(class_2960.method_60655("cobblemon", "master_ball"), true);

	/**
	 * Only six balls exist in this stub, unlike Cobblemon, which has many more.
	 */
	public static List<PokeBall> all() { return List.of(POKE_BALL, GREAT_BALL, ULTRA_BALL, AZURE_BALL, CHERISH_BALL, MASTER_BALL); }
}
