// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A Pokémon out in the world, with the riding controller of a mount.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PokemonEntity extends class_1309 {
	private final Pokemon pokemon;
	private final RidingController ridingController;
	private boolean battling;

	public PokemonEntity(class_1937 world, Pokemon pokemon) {
		super(world);
		this.pokemon = pokemon;
		pokemon.setEntity(this);
		this.ridingController = new RidingController(this);
	}

	public Pokemon getPokemon() { return pokemon; }

	public boolean isBattleClone() { return pokemon.isBattleClone(); }

	public boolean isBattling() { return battling; }

	public RidingController getRidingController() { return ridingController; }
}
