// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.storage;

public record StoreCoordinates<T>(PokemonStore<T> store, T position) {
	public PokemonStore<T> getStore() { return store; }
}
