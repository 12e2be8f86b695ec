/*
 * Checks behaviour the mod's common mixins give a running server. A parcel stays with the player
 * through death and respawn and is never dropped as an item entity. Food exhaustion is cleared
 * each tick only while Energetic is active. The last juice flavour drunk is saved with player data
 * and loaded back. A mount fed a juice keeps its stamina from falling while still letting it rise.
 */
package dev.melribex;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.riding.behaviour.ActiveRidingContext;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;
import com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.mixin.PlayerManagerAccessor;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The jobs that rest on the common mixins: JOBS.md items 7, 21 and 22. */
class MixinJobTest {
    @Test
    void parcelIsKeptOnDeathAndGivenBackOnRespawn() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        assertEquals(1, Oak.run("/melribex give Player"));
        assertTrue(player.method_31548().field_7547.stream().anyMatch(MelriBex::isPackage));
        // respawn returns a new player object, and the parcel must be found in that object's
        // inventory.
        class_3222 respawned = Oak.host().respawn(player);
        assertTrue(respawned.method_31548().field_7547.stream().anyMatch(MelriBex::isPackage));
        // No item entity in the world holds a parcel, so it was kept rather than dropped at death.
        assertFalse(Oak.host().server.method_30002().entities().stream().anyMatch(e -> e instanceof class_1542 item && MelriBex.isPackage(item.method_6983())));
    }

    @Test
    void exhaustionIsResetOnlyWhileEnergetic() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        // Without the effect, the 3.0 exhaustion added is still there after a tick.
        player.method_7344().method_7583(3.0F);
        Oak.host().tick(1);
        assertEquals(3.0F, player.method_7344().getExhaustion());
        // Energetic for 200 ticks at amplifier 0; one tick later the exhaustion reads 0.
        player.method_6092(new class_1293(MelriBex.ENERGETIC, 200, 0));
        Oak.host().tick(1);
        assertEquals(0.0F, player.method_7344().getExhaustion());
    }

    @Test
    void drunkFlavourSurvivesSaveAndLoad() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        player.method_6122(class_1268.field_5808, new class_1799(MelriBex.TART_APPLE_JUICE));
        // Uses the held juice directly through its item, without the right-click path; 40 ticks
        // let the drink finish.
        player.method_5998(class_1268.field_5808).method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
        Oak.host().tick(40);
        // The flavour is kept on the player as its ordinal, read through the EnergyPlayerState
        // interface.
        assertEquals(JuiceFlavor.TART.ordinal(), ((EnergyPlayerState) player).oak$getJuiceFlavor());
        ((PlayerManagerAccessor) Oak.host().server.method_3760()).oak$savePlayerData(player);
        // A new player object with the same UUID and name reads back the data just saved, so the
        // flavour must come from the saved data.
        class_3222 loaded = new class_3222(Oak.host().server, Oak.host().server.method_30002(), player.method_5667(), "Player");
        loaded.method_5651(Oak.host().server.method_3760().loadPlayerData(loaded));
        assertEquals(JuiceFlavor.TART.ordinal(), ((EnergyPlayerState) loaded).oak$getJuiceFlavor());
    }

    @Test
    void buffedMountKeepsStaminaButMayGainIt() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        Pokemon pokemon = Oak.party(player, PokemonSpecies.getByName("eevee"), 20, PokeBalls.POKE_BALL);
        PokemonEntity mount = new PokemonEntity(player.method_37908(), pokemon);
        player.method_37908().method_8649(mount);
        RidingBehaviourState state = new RidingBehaviourState();
        // A riding context is set so the mount has a stamina state; 0.5 is then set as the
        // starting level.
        mount.getRidingController().setContext(new ActiveRidingContext(state));
        SidedRidingState<Float> stamina = mount.getRidingController().getContext().getState().getStamina();
        stamina.set(0.5F, false);
        assertEquals(0.5F, stamina.get());

        player.method_6122(class_1268.field_5808, new class_1799(MelriBex.APPLE_JUICE));
        UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, mount, null);
        assertTrue(player.method_6047().method_7960());
        mount.getRidingController().getContext();
        // After feeding, lowering stamina to 0.2 is ignored and 0.5 stays, but raising it to 0.8
        // takes effect.
        stamina.set(0.2F, false);
        assertEquals(0.5F, stamina.get());
        stamina.set(0.8F, false);
        assertEquals(0.8F, stamina.get());
    }
}
