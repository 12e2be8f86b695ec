// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The running battles.
package com.cobblemon.mod.common.battles;

import net.minecraft.class_3222;

import java.util.ArrayList;
import java.util.List;

public final class BattleRegistry {
	private static final List<PokemonBattle> BATTLES = new ArrayList<>();

	public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
		for (PokemonBattle battle : BATTLES) if (battle.getActor(player) != null) return battle;
		return null;
	}
}
