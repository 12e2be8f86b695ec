/*
 * Gives EV points to an EV bank item when a Pokémon faints in a Cobblemon battle. register hooks
 * onFaint into the faint event. onFaint works out which battle actors count as winners and, for
 * each player whose actor is one of them, queues award on the server thread. award picks a bank
 * with findBank, applies EvBankRules.combatBonus to its identified EVs, writes the result back and
 * tells the player how many points were gained.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import dev.melribex.MelriBex;
import dev.melribex.data.EvBankData;
import dev.melribex.data.EvBankRules;
import dev.melribex.data.EvValues;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class EvBankCombatRewards {
    private EvBankCombatRewards() {
    }

    public static void register() {
        CobblemonEvents.BATTLE_FAINTED.subscribe(EvBankCombatRewards::onFaint);
    }

    /**
     * Chooses the winners. When a distinct origin Pokémon exists, only its actor counts, and a hit
     * from the fainted Pokémon's own side ends the event with no reward. When there is no origin,
     * or the origin is the fainted Pokémon itself (for example a self-inflicted faint), every
     * other-side actor it faced counts instead.
     */
    private static void onFaint(BattleFaintedEvent event) {
        BattlePokemon knockedOut = event.getKilled();
        BattleSide losingSide = knockedOut.getActor().getSide();
        BattlePokemon origin = event.getContext().getOrigin();
        Set<BattleActor> winners = new HashSet<>();
        if (origin != null && origin != knockedOut) {
            BattleActor attacker = origin.getActor();
            if (attacker.getSide() == losingSide) {
                return;
            }
            winners.add(attacker);
        } else {
            for (BattlePokemon opponent : knockedOut.getFacedOpponents()) {
                BattleActor actor = opponent.getActor();
                if (actor.getSide() != losingSide) {
                    winners.add(actor);
                }
            }
            BattleActor[] opposingActors = losingSide.getOppositeSide().getActors();
            // The fallback applies only when exactly one actor stands on the opposite side, so a
            // multi-actor side with no faced opponents recorded gets nothing.
            if (winners.isEmpty() && opposingActors.length == 1) {
                winners.add(opposingActors[0]);
            }
        }
        for (class_3222 player : event.getBattle().getPlayers()) {
            if (!winners.contains(event.getBattle().getActor(player))) {
                continue;
            }
            MinecraftServer server = player.method_5682();
            if (server == null) {
                continue;
            }
            // Deferred to the server thread. The player must still be the exact instance
            // registered under its UUID, so a player who left or was replaced in the meantime is
            // skipped.
            server.execute(() -> {
                if (server.method_3760().method_14602(player.method_5667()) == player) {
                    award(player);
                }
            });
        }
    }

    private static void award(class_3222 player) {
        if (player.method_7325()) {
            return;
        }
        class_1799 bank = findBank(player);
        if (bank.method_7960()) {
            return;
        }
        EvBankData before = EvBankService.identify(bank);
        EvValues after = EvBankRules.combatBonus(before.evs(), ThreadLocalRandom.current());
        // The gain is measured as a difference of totals, so the message shows the real increase;
        // zero means the rules added nothing, and then the stack is neither written nor announced.
        int added = after.total() - before.evs().total();
        if (added == 0) {
            return;
        }
        // Stores the new EVs through before.changed, the same call EvBankService.transfer uses,
        // and then marks the inventory changed.
        bank.method_57379(MelriBex.EV_BANK_DATA, before.changed(after));
        player.method_31548().method_5431();
        player.method_7353(class_2561.method_43469("oak.bank.cartridge.gain", added), true);
    }

    /**
     * Search order is main hand, then off hand, then inventory slots from 0 upward, and the first
     * stack that passes canReceive wins. When none passes, the empty stack constant is returned,
     * which award detects with method_7960.
     */
    private static class_1799 findBank(class_3222 player) {
        class_1799 main = player.method_6047();
        if (canReceive(main)) {
            return main;
        }
        class_1799 off = player.method_6079();
        if (canReceive(off)) {
            return off;
        }
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (canReceive(stack)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    /**
     * A stack qualifies only if it is an EV bank whose stored total is below 15120 and whose
     * contents component, read with the empty default, holds at least one battle cartridge.
     */
    private static boolean canReceive(class_1799 stack) {
        return stack.method_31574(MelriBex.EV_BANK)
                && EvBankService.data(stack).evs().total() < 15120
                && stack.method_57825(class_9334.field_49622, class_9288.field_49334).method_57489()
                .anyMatch(slot -> slot.method_31574(MelriBex.EV_BATTLE_CARTRIDGE));
    }
}
