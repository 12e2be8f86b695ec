// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public final class PlayerPartyStore extends PokemonStore<Integer> {
	/**
	 * The owner is ignored here, unlike Cobblemon, whose party store keeps its player's UUID.
	 */
	public PlayerPartyStore(UUID owner) {
		super(6);
	}

	@Override protected Integer position(int index) { return index; }

	public Pokemon get(int slot) { return slot >= 0 && slot < slots.size() ? slots.get(slot) : null; }
}
