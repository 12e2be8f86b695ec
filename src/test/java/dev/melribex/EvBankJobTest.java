/*
 * Tests the EV bank item end to end and its rule functions directly. The first test moves a party
 * Eevee's EVs into a held bank and assigns some back through a client Action payload. It then
 * replays an old revision to see it refused. The second puts a battle cartridge into the bank
 * screen's slot 0 and posts a faint event that credits the bank. The third calls EvBankRules with
 * fixed numbers to check the per-stat and total limits and the combat bonus.
 */
package dev.melribex;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.client.EvBankScreen;
import dev.melribex.data.EvBankData;
import dev.melribex.data.EvBankRules;
import dev.melribex.data.EvValues;
import dev.melribex.network.EvBankPayloads;
import dev.melribex.screen.EvBankScreenHandler;
import dev.melribex.server.EvBankService;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** JOBS.md items 15 and 16: the EV bank, its transfers and its battle cartridge. */
class EvBankJobTest {
    private static Pokemon partyEevee(class_3222 player) {
        // A level 20 Eevee in a Poké Ball, added to the player's party so that it appears in the
        // bank screen's team.
        Pokemon eevee = Oak.party(player, PokemonSpecies.getByName("eevee"), 20, PokeBalls.POKE_BALL);
        return eevee;
    }

    /**
     * Sends an Action for the first team member with the given revision and six amounts in
     * EvValues.of order. It ticks once so the server handles it, then returns the state from the
     * last Snapshot sent back.
     */
    private static EvBankPayloads.State sendAs(EvBankScreenHandler menu, long revision, EvBankPayloads.Operation op, Integer... amounts) throws Exception {
        ClientPlayNetworking.send(new EvBankPayloads.Action(menu.field_7763, menu.session(), revision, menu.state().team().getFirst().id(), op, List.of(amounts)));
        Oak.host().tick(1);
        return Oak.sent(EvBankPayloads.Snapshot.class).getLast().state();
    }

    @Test
    void theBankStoresAndAssignsEvsAndRefusesAStaleRevision() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        Pokemon eevee = partyEevee(player);
        eevee.getEvs().set(Stats.ATTACK, 100);
        eevee.getEvs().set(Stats.SPEED, 40);
        Oak.host().hold("cobblemon_oak_package:poke_ev_bank", 1);
        class_1799 bank = player.method_6047();
        // Presets 2,500 in the second stat under the UNASSIGNED id. After one held tick, the bank
        // must carry a real id.
        bank.method_57379(MelriBex.EV_BANK_DATA, new EvBankData(EvBankData.UNASSIGNED, EvValues.of(0, 2_500, 0, 0, 0, 0), 0));
        Oak.host().tick(1);
        assertNotEquals(EvBankData.UNASSIGNED, EvBankService.data(bank).id());
        Oak.host().use();
        assertInstanceOf(EvBankScreen.class, Oak.screen());
        EvBankScreenHandler menu = assertInstanceOf(EvBankScreenHandler.class, class_310.method_1551().field_1724.field_7512);

        // The second stat can take only 20 more before 2,520, so 80 of the Eevee's 100 stay on it.
        // All 40 speed fits, giving bank 2,520 and 40 and Eevee 80 and 0.
        Oak.press("oak.bank.store");
        Oak.host().tick(1);
        assertEquals("oak.bank.stored", menu.state().message());
        assertEquals(EvValues.of(0, 2_520, 0, 0, 0, 40), EvBankService.data(bank).evs());
        assertEquals(EvValues.of(0, 80, 0, 0, 0, 0), EvBankService.evs(eevee));

        long stored = menu.state().bank().revision();
        // Assigning 30 and 25 moves them from bank to Eevee: 2,520−30=2,490 and 40−25=15 in the
        // bank, 80+30=110 and 0+25=25 on the Eevee.
        assertEquals("oak.bank.assigned", sendAs(menu, stored, EvBankPayloads.Operation.ASSIGN, 0, 30, 0, 0, 0, 25).message());
        assertEquals(EvValues.of(0, 2_490, 0, 0, 0, 15), EvBankService.data(bank).evs());
        assertEquals(EvValues.of(0, 110, 0, 0, 0, 25), EvBankService.evs(eevee));

        // Sending stored again, the revision from before the assign, is answered with
        // oak.bank.error.stale, and the Eevee's EVs stay 110 and 25.
        assertEquals("oak.bank.error.stale", sendAs(menu, stored, EvBankPayloads.Operation.ASSIGN, 0, 0, 0, 0, 0, 5).message());
        assertEquals(EvValues.of(0, 110, 0, 0, 0, 25), EvBankService.evs(eevee));
    }

    @Test
    void aCartridgeInTheUpgradeSlotCreditsABattleFaint() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        Pokemon eevee = partyEevee(player);
        // The cartridge starts in inventory slot 9 with the bank held in hand.
        player.method_31548().method_5447(9, new class_1799(MelriBex.EV_BATTLE_CARTRIDGE));
        Oak.host().hold("cobblemon_oak_package:poke_ev_bank", 1);
        Oak.host().use();
        EvBankScreenHandler menu = assertInstanceOf(EvBankScreenHandler.class, player.field_7512);
        // This click on menu slot 3 must land the cartridge in menu slot 0, as the next assertion
        // checks.
        menu.method_7593(3, 0, class_1713.field_7794, player);
        assertEquals(MelriBex.EV_BATTLE_CARTRIDGE, menu.method_7611(0).method_7677().method_7909());

        // A wild actor with no player faces the player's actor. The faint event names a level 5
        // wild Eevee as fainted and the player's Eevee as the other battler.
        BattleActor trainer = new BattleActor(player), wild = new BattleActor(null);
        PokemonBattle battle = new PokemonBattle(new BattleSide(trainer), new BattleSide(wild));
        BattlePokemon killed = new BattlePokemon(new Pokemon(PokemonSpecies.getByName("eevee"), 5, PokeBalls.POKE_BALL), wild);
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, killed, new BattlePokemon(eevee, trainer)));
        Oak.host().tick(1);
        // The bank, still in the main hand, must hold exactly COMBAT_BONUS EVs in total after one
        // tick. The player's last message is the cartridge gain text with argument 5.
        assertEquals(EvBankRules.COMBAT_BONUS, EvBankService.data(player.method_6047()).evs().total());
        assertEquals("oak.bank.cartridge.gain[5]", player.messages().getLast().getString());
    }

    @Test
    void transfersHoldThePerStatAndTotalCaps() {
        EvValues bank = EvValues.of(300, 300, 300, 300, 300, 300);
        // 200 plus 52 reaches 252 exactly and is allowed; 53 would make 253 and is refused.
        assertEquals(EvValues.of(0, 252, 0, 0, 0, 0), EvBankRules.assign(bank, EvValues.of(0, 200, 0, 0, 0, 0), new int[]{0, 52, 0, 0, 0, 0}).pokemon());
        assertThrows(IllegalArgumentException.class, () -> EvBankRules.assign(bank, EvValues.of(0, 200, 0, 0, 0, 0), new int[]{0, 53, 0, 0, 0, 0}));
        // Adding 7 to a Pokémon holding 252 and 252 gives a total of 511, which is refused even
        // though no stat passes 252.
        assertThrows(IllegalArgumentException.class, () -> EvBankRules.assign(bank, EvValues.of(252, 252, 0, 0, 0, 0), new int[]{0, 0, 7, 0, 0, 0}));
        // Storing from a Pokémon that already holds 253 in one stat is refused.
        assertThrows(IllegalArgumentException.class, () -> EvBankRules.store(bank, EvValues.of(0, 253, 0, 0, 0, 0)));
        // 22 is 252 minus the 200 held and the 30 already pending in that stat, which is smaller
        // than the bank's 100 there.
        assertEquals(22, EvBankRules.available(EvValues.of(0, 100, 0, 0, 0, 0), EvValues.of(0, 200, 200, 0, 0, 0), new int[]{0, 30, 20, 0, 0, 0}, 1));
        // With five stats at 2,520, the seeded Random's bonus of 5 goes to the sixth, the only
        // stat with room.
        assertEquals(EvValues.of(2_520, 2_520, 2_520, 2_520, 2_520, 5), EvBankRules.combatBonus(EvValues.of(2_520, 2_520, 2_520, 2_520, 2_520, 0), new Random(1)));
        EvValues full = EvValues.of(2_520, 2_520, 2_520, 2_520, 2_520, 2_520);
        // When all six stats are at 2,520, the bonus leaves the values unchanged.
        assertEquals(full, EvBankRules.combatBonus(full, new Random(1)));
    }
}
