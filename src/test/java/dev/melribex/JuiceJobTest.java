/*
 * Checks the two uses of a juice. Drinking a held juice gives the player Energetic at the
 * flavour's amplifier and duration and uses up the item. Feeding one through the entity-use
 * callback stores a flavour buff on a Pokémon the player owns. Feeding a stranger's Pokémon leaves
 * it unbuffed and the juice unspent.
 */
package dev.melribex;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.data.JuiceFlavor;
import dev.melribex.network.MountJuicePayloads;
import dev.melribex.server.MountJuiceService;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md items 21 and 22: drinking a juice, and feeding one to a Pokémon. */
class JuiceJobTest {
    @Test
    void drinkingGivesEnergeticForTheFlavour() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        Oak.host().hold("cobblemon_oak_package:" + JuiceFlavor.CANDIED.itemId(), 1);
        Oak.host().use();
        // 32 ticks let the drink finish. The duration check then allows for a few ticks of
        // countdown since the effect began.
        Oak.host().tick(32);
        class_1293 effect = player.method_6112(MelriBex.ENERGETIC);
        assertNotNull(effect);
        assertEquals(JuiceFlavor.CANDIED.amplifier(), effect.method_5578());
        assertTrue(effect.method_5584() > JuiceFlavor.CANDIED.ticks() - 5);
        // The single juice held is used up, so the main hand is empty afterwards.
        assertTrue(player.method_6047().method_7960());
    }

    @Test
    void feedingOnlyAnOwnPokemonStoresTheBuff() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        Pokemon own = Oak.party(player, PokemonSpecies.getByName("eevee"), 20, PokeBalls.POKE_BALL);
        // The owned Eevee is spawned as an entity in the player's world so it can be the target of
        // the use callback.
        PokemonEntity mount = new PokemonEntity(player.method_37908(), own);
        player.method_37908().method_8649(mount);
        player.method_6122(class_1268.field_5808, new class_1799(MelriBex.SWEET_APPLE_JUICE));
        // Invokes the registered callbacks directly, as a right-click on the entity would, with a
        // null hit result.
        UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, mount, null);
        MountJuiceService.Buff buff = MountJuiceService.read(own);
        assertEquals(JuiceFlavor.SWEET, buff.flavor());
        assertTrue(MountJuiceService.active(mount));
        // Feeding must also send at least one MountJuice snapshot to the client.
        assertFalse(Oak.sent(MountJuicePayloads.Snapshot.class).isEmpty());

        // A second player's Pidgey, spawned in the same world, is the target of a feed that must
        // store nothing and leave the one juice in hand.
        class_3222 other = Oak.host().join("Other");
        Pokemon theirs = Oak.party(other, PokemonSpecies.getByName("pidgey"), 20, PokeBalls.POKE_BALL);
        PokemonEntity stranger = new PokemonEntity(player.method_37908(), theirs);
        player.method_37908().method_8649(stranger);
        player.method_6122(class_1268.field_5808, new class_1799(MelriBex.SWEET_APPLE_JUICE));
        UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, stranger, null);
        assertNull(MountJuiceService.read(theirs));
        assertEquals(1, player.method_6047().method_7947());
    }
}
