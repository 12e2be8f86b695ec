/*
 * Spawns a wild eevee with its hidden ability near the player, puts on the poke specs by holding
 * and using them, and checks that after 10 ticks the newest SpecsPayload names that entity's
 * numeric id, its UUID and run_away.
 */
package dev.melribex;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.network.SpecsPayload;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** JOBS.md item 19: the Poke specs show the hidden abilities of wild Pokémon nearby. */
class SpecsJobTest {
	@Test
	void wornSpecsSendNearbyHiddenAbilitiesAndAnEmptyListOnceOff() throws Exception {
		Oak.fresh();
		class_3222 player = Oak.player();
		Pokemon pokemon = new Pokemon(PokemonSpecies.getByName("eevee"), 20, PokeBalls.POKE_BALL);
		pokemon.setHiddenAbility(true);
		PokemonEntity wild = new PokemonEntity(player.method_37908(), pokemon);
		wild.method_5814(4.5, 65, 6.5);
		player.method_37908().method_8649(wild);
		Oak.host().hold("cobblemon_oak_package:poke_specs", 1);
		Oak.host().use();
		Oak.host().tick(10);
		assertEquals(List.of(new SpecsPayload.Entry(wild.method_5628(), wild.method_5667(), "run_away")), Oak.sent(SpecsPayload.class).getLast().entries());

		// Once the specs are off, the next payload must still be sent but with an empty list, so
		// the client can clear what it shows.
		player.method_5673(class_1304.field_6169, class_1799.field_8037);
		Oak.host().tick(10);
		assertEquals(List.of(), Oak.sent(SpecsPayload.class).getLast().entries());
	}
}
