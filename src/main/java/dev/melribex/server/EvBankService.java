/*
 * Handles EV bank operations on the server: reading bank data from a stack, reading a party
 * Pokémon's EVs in the fixed STATS order, building the State payload sent for a session, and
 * moving EVs between a bank and a Pokémon. transfer validates the request, asks EvBankRules for a
 * plan, applies it, and on any failure restores both the bank and the Pokémon. Each outcome is
 * returned as a translation key.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.MelriBex;
import dev.melribex.data.EvBankData;
import dev.melribex.data.EvBankRules;
import dev.melribex.data.EvValues;
import dev.melribex.network.EvBankPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class EvBankService {
    /**
     * Index i of every EvValues used here maps to STATS.get(i); evs and setValues both loop over
     * indices 0 to 5 against this order.
     */
    public static final List<Stat> STATS = List.of(
            Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    );

    private EvBankService() {
    }

    /**
     * A stack without the component reads as EvBankData.EMPTY.
     */
    public static EvBankData data(class_1799 stack) {
        return stack.method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY);
    }

    /**
     * Writes back only when identified() returns a different instance, so a stack whose data is
     * already identified is left unchanged.
     */
    public static EvBankData identify(class_1799 stack) {
        EvBankData current = data(stack);
        EvBankData identified = current.identified();
        if (identified != current) {
            stack.method_57379(MelriBex.EV_BANK_DATA, identified);
        }
        return identified;
    }

    public static boolean battle(class_3222 player) {
        return BattleRegistry.getBattleByParticipatingPlayer(player) != null;
    }

    public static EvValues evs(Pokemon pokemon) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = pokemon.getEvs().getOrDefault(STATS.get(i));
        }
        return EvValues.of(values);
    }

    /**
     * Walks party slots 0 to 5 and skips empty ones, so each Member carries its own slot index
     * rather than its position in the list.
     */
    public static EvBankPayloads.State state(class_3222 player, UUID session, class_1799 bank, String message) {
        ArrayList<EvBankPayloads.Member> members = new ArrayList<>();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = party.get(i);
            if (pokemon != null) {
                members.add(new EvBankPayloads.Member(
                        i,
                        pokemon.getUuid(),
                        pokemon.getSpecies().getResourceIdentifier().toString(),
                        pokemon.getDisplayName(false).getString(),
                        pokemon.getNickname() != null,
                        pokemon.getLevel(),
                        pokemon.getShiny(),
                        pokemon.getGender().name(),
                        evs(pokemon)
                ));
            }
        }
        return new EvBankPayloads.State(session, data(bank), members, battle(player), message);
    }

    public static String transfer(class_3222 player, class_1799 bank, EvBankPayloads.Action request) {
        // Rejects the request before any change. A stack that is no longer an EV bank or no longer
        // in either hand reports stale; the other failed checks, including an active battle,
        // report the battle error.
        if (!bank.method_31574(MelriBex.EV_BANK)
                || (bank != player.method_6047() && bank != player.method_6079())
                || player.method_7325()
                || !player.method_5805()
                || battle(player)) {
            return !bank.method_31574(MelriBex.EV_BANK)
                    || (bank != player.method_6047() && bank != player.method_6079())
                    ? "oak.bank.error.stale" : "oak.bank.error.battle";
        }

        EvBankData before = data(bank);
        // The request must carry the bank's current revision, so a request built from an older
        // state is refused as stale instead of applied.
        if (before.revision() != request.revision()) {
            return "oak.bank.error.stale";
        }
        Pokemon pokemon = Cobblemon.INSTANCE.getStorage().getParty(player).get(request.pokemon());
        if (pokemon == null || !player.method_5667().equals(pokemon.getOwnerUUID())) {
            return "oak.bank.error.pokemon";
        }
        if (pokemon.getEntity() != null && pokemon.getEntity().isBattling()) {
            return "oak.bank.error.battle";
        }

        EvValues original = evs(pokemon);
        EvBankRules.Transfer plan;
        // STORE asks the rules to move the Pokémon's EVs into the bank; any other operation
        // assigns the requested amounts to the Pokémon. An IllegalArgumentException from the rules
        // becomes the amount error.
        try {
            plan = request.operation() == EvBankPayloads.Operation.STORE
                    ? EvBankRules.store(before.evs(), original)
                    : EvBankRules.assign(before.evs(), original,
                    request.amounts().stream().mapToInt(Integer::intValue).toArray());
        } catch (IllegalArgumentException ex) {
            return "oak.bank.error.amount";
        }
        // Nothing moved: for STORE this means the Pokémon had no EVs (no_evs) or the bank could
        // not take more (full); for an assign it reports empty.
        if (plan.moved().total() == 0) {
            return request.operation() == EvBankPayloads.Operation.STORE
                    ? (original.total() == 0 ? "oak.bank.error.no_evs" : "oak.bank.error.full")
                    : "oak.bank.error.empty";
        }

        // The Pokémon's EVs are set silently first, then read back; if Cobblemon kept different
        // values, the exception sends control to the rollback before the bank is touched. Only
        // after the bank is written are update and onChange called, so listeners see one finished
        // change.
        try {
            setValues(pokemon, plan.pokemon());
            if (!evs(pokemon).equals(plan.pokemon())) {
                throw new IllegalStateException("Cobblemon rejected the EV change");
            }
            bank.method_57379(MelriBex.EV_BANK_DATA, before.changed(plan.bank()));
            pokemon.getEvs().update();
            pokemon.onChange(null);
            player.method_31548().method_5431();
            return request.operation() == EvBankPayloads.Operation.STORE
                    ? "oak.bank.stored" : "oak.bank.assigned";
        } catch (Exception ex) {
            // Rollback puts back the bank data and the original EVs. Errors raised while
            // re-emitting are added as suppressed to the first exception, so the logged cause
            // stays the one that started the rollback.
            bank.method_57379(MelriBex.EV_BANK_DATA, before);
            setValues(pokemon, original);
            try {
                pokemon.getEvs().update();
                pokemon.onChange(null);
            } catch (Exception recovery) {
                ex.addSuppressed(recovery);
            }
            MelriBex.LOGGER.error("EV bank transaction rolled back", ex);
            return "oak.bank.error.transfer";
        }
    }

    private static void setValues(Pokemon pokemon, EvValues values) {
        // doWithoutEmitting keeps the six separate set calls from each firing a change; the lambda
        // returns Unit.INSTANCE because the Kotlin API expects a Unit-returning function.
        pokemon.getEvs().doWithoutEmitting(() -> {
            for (int i = 0; i < 6; i++) {
                pokemon.getEvs().set(STATS.get(i), values.get(i));
            }
            return Unit.INSTANCE;
        });
    }
}
