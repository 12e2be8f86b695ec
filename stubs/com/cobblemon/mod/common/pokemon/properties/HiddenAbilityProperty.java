// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class HiddenAbilityProperty {
	private final boolean value;

	public HiddenAbilityProperty(boolean value) {
		this.value = value;
	}

	public boolean matches(Pokemon pokemon) { return pokemon.hasHiddenAbility() == value; }
}
