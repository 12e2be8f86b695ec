// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

/**
 * Claims its actors; getOppositeSide needs an owning PokemonBattle.
 */
public final class BattleSide {
	private final BattleActor[] actors;
	PokemonBattle battle;

	public BattleSide(BattleActor... actors) {
		this.actors = actors;
		for (BattleActor actor : actors) actor.side = this;
	}

	public BattleActor[] getActors() { return actors; }

	public BattleSide getOppositeSide() { return battle.opposite(this); }
}
