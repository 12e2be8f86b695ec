// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The client's copy of the player's party: six slots, empty ones null.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientParty {
	private final List<Pokemon> slots = new ArrayList<>(Collections.nCopies(6, null));

	public Pokemon get(int slot) { return slot >= 0 && slot < slots.size() ? slots.get(slot) : null; }

	public List<Pokemon> getSlots() { return slots; }
}
