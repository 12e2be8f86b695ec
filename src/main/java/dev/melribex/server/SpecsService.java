/*
 * Streams a list of nearby wild Pokémon that match the hidden-ability property, with their ability
 * names, to each player for whom wearing holds. A server tick hook runs on every tenth tick,
 * builds a snapshot per player and sends it when it differs from the copy kept in LAST, or on
 * every fortieth tick regardless. LAST holds only players who were wearing at their last check,
 * and disconnect and server stop clear it. register must be called once at startup for any of this
 * to run.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.properties.HiddenAbilityProperty;

import dev.melribex.MelriBex;
import dev.melribex.data.SpecsRules;
import dev.melribex.network.SpecsPayload;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class SpecsService {
    /**
     * Last payload per wearing player's UUID; a player still present here after taking the item
     * off stays in the tick loop for one more, empty, payload and is then removed.
     */
    private static final Map<UUID, SpecsPayload> LAST = new HashMap<>();
    private static final HiddenAbilityProperty HIDDEN = new HiddenAbilityProperty(true);

    private SpecsService() {
    }

    public static boolean wearing(class_1309 player) {
        return player.method_5805() && !player.method_7325() && player.method_6118(class_1304.field_6169).method_31574(MelriBex.POKE_SPECS);
    }

    public static boolean eligible(PokemonEntity entity) {
        return entity.method_5805() && !entity.method_31481() && !entity.method_5767() && !entity.isBattleClone()
                && entity.getPokemon().isWild() && HIDDEN.matches(entity.getPokemon());
    }

    public static SpecsPayload snapshot(class_3222 player) {
        // Entities come from the box method_1014 gives for POKEMON_RANGE and must pass eligible
        // with a method_5858 value of at most 1024.0; they are ordered ascending by that value and
        // capped at MAX_POKEMON, and a player not wearing gets an empty list.
        List<SpecsPayload.Entry> entries = wearing(player)
                ? player.method_51469().method_8390(PokemonEntity.class,
                        player.method_5829().method_1014(SpecsRules.POKEMON_RANGE),
                        entity -> eligible(entity) && entity.method_5858(player) <= 1024.0).stream()
                        .sorted(Comparator.comparingDouble(entity -> entity.method_5858(player)))
                        .limit(SpecsRules.MAX_POKEMON)
                        .map(entity -> new SpecsPayload.Entry(
                                entity.method_5628(),
                                entity.method_5667(),
                                entity.getPokemon().getAbility().getName()))
                        .toList()
                : List.of();
        return new SpecsPayload(player.method_37908().method_27983().method_29177(), entries);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780() % 10 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                boolean wearing = wearing(player);
                if (!wearing && !LAST.containsKey(player.method_5667())) continue;
                SpecsPayload payload = snapshot(player);
                SpecsPayload previous = LAST.get(player.method_5667());
                // At tick 40 the payload is sent even if unchanged, because 40 is divisible by
                // both 10 and 40; at tick 50 it is sent only if it differs from previous.
                if (!payload.equals(previous) || server.method_3780() % 40 == 0) ServerPlayNetworking.send(player, payload);
                if (wearing) LAST.put(player.method_5667(), payload);
                else LAST.remove(player.method_5667());
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> LAST.remove(handler.field_14140.method_5667()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LAST.clear());
    }
}
