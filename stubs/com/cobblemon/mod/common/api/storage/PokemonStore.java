// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A store of Pokémon by position: a party or a PC.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public abstract class PokemonStore<T> implements Iterable<Pokemon> {
	protected final List<Pokemon> slots;

	protected PokemonStore(int size) {
		slots = new ArrayList<>(java.util.Collections.nCopies(size, (Pokemon) null));
	}

	protected abstract T position(int index);

	public Pokemon get(UUID uuid) {
		for (Pokemon pokemon : this) if (pokemon.getUuid().equals(uuid)) return pokemon;
		return null;
	}

	/** Puts the Pokémon in the first free slot; false when the store is full. */
	public boolean add(Pokemon pokemon) {
		int free = slots.indexOf(null);
		if (free < 0) return false;
		slots.set(free, pokemon);
		pokemon.setStoreCoordinates(new StoreCoordinates<>(this, position(free)));
		return true;
	}

	public boolean remove(Pokemon pokemon) {
		int index = slots.indexOf(pokemon);
		if (index < 0) return false;
		slots.set(index, null);
		pokemon.setStoreCoordinates(null);
		return true;
	}

	public void onPokemonChanged(Pokemon pokemon) {
	}

	@Override
	public Iterator<Pokemon> iterator() { return slots.stream().filter(Objects::nonNull).toList().iterator(); }
}
