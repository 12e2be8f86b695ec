// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
	/**
	 * Only two of Cobblemon's many events exist in this stub.
	 */
	public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
	public static final EventObservable<BattleFaintedEvent> BATTLE_FAINTED = new EventObservable<>();
}
