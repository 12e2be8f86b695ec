// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// An item used on a Pokémon. interactGeneral stands in for the party-select menu: it takes the
// first party Pokémon the item can be used on.
package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.item.battle.BagItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public interface PokemonSelectingItem {
	BagItem getBagItem();

	boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon);

	class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon);

	default class_1271<class_1799> interactGeneral(class_3222 player, class_1799 stack) {
		for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
			if (canUseOnPokemon(stack, pokemon)) return applyToPokemon(player, stack, pokemon);
		}
		return class_1271.method_22431(stack);
	}
}
