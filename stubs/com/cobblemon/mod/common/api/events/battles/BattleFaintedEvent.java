// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

/**
 * Keeps the battle, the fainted Pokémon and the causing one wrapped in a Context.
 */
public final class BattleFaintedEvent {
	private final PokemonBattle battle;
	private final BattlePokemon killed;
	private final Context context;

	public BattleFaintedEvent(PokemonBattle battle, BattlePokemon killed, BattlePokemon origin) {
		this.battle = battle;
		this.killed = killed;
		this.context = new Context(origin);
	}

	public PokemonBattle getBattle() { return battle; }

	public BattlePokemon getKilled() { return killed; }

	public Context getContext() { return context; }

	/** What caused the faint. */
	public record Context(BattlePokemon origin) {
		public BattlePokemon getOrigin() { return origin; }
	}
}
