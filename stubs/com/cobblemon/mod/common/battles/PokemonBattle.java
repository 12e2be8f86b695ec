// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A battle between the actors of two sides.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import net.minecraft.class_3222;

import java.util.List;
import java.util.UUID;

/**
 * Links both sides back to itself; actors lists side1's then side2's, and lookups skip actors
 * without a player.
 */
public final class PokemonBattle {
	private final BattleSide side1;
	private final BattleSide side2;

	public PokemonBattle(BattleSide side1, BattleSide side2) {
		this.side1 = side1;
		this.side2 = side2;
		side1.battle = this;
		side2.battle = this;
	}

	BattleSide opposite(BattleSide side) { return side == side1 ? side2 : side1; }

	public List<BattleActor> actors() {
		java.util.ArrayList<BattleActor> all = new java.util.ArrayList<>(List.of(side1.getActors()));
		all.addAll(List.of(side2.getActors()));
		return all;
	}

	public List<class_3222> getPlayers() { return actors().stream().map(BattleActor::player).filter(java.util.Objects::nonNull).toList(); }

	public BattleActor getActor(class_3222 player) { return getActor(player.method_5667()); }

	public BattleActor getActor(UUID player) {
		for (BattleActor actor : actors()) if (actor.player() != null && actor.player().method_5667().equals(player)) return actor;
		return null;
	}
}
