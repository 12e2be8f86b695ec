// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;

public final class PCStore extends PokemonStore<Integer> {
	public PCStore() {
		super(30);
	}

	@Override protected Integer position(int index) { return index; }
}
