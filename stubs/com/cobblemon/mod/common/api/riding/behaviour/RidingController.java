// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A mount's riding: the active context while someone rides it.
package com.cobblemon.mod.common.api.riding.behaviour;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class RidingController {
	private final PokemonEntity entity;
	private ActiveRidingContext context;

	public RidingController(PokemonEntity entity) {
		this.entity = entity;
	}

	public ActiveRidingContext getContext() { return context; }

	public void setContext(ActiveRidingContext context) { this.context = context; }
}
