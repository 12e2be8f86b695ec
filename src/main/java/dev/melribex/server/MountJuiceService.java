/*
 * Manages apple juice buffs on Pokémon and keeps clients told which buffs are running. A buff
 * lives in the Pokémon's persistent data under KEY as a Flavor index and an Until time. feed
 * checks the interaction, writes that tag, uses up one juice, plays a sound and force-syncs every
 * online player. sync gathers live buffs from a player's party and ridden Pokémon and sends a
 * Snapshot when the list changed or when forced. register wires up entity use, a sync every 20
 * ticks, join and disconnect handling and cleanup at server stop.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.data.JuiceFlavor;
import dev.melribex.data.MountJuiceRules;
import dev.melribex.item.AppleJuiceItem;
import dev.melribex.network.MountJuicePayloads;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

public final class MountJuiceService {
    public static final String KEY = "cobblemon_oak_package:mount_juice";
    /**
     * Keyed by server instance through identity; each value maps a player UUID to the last effect
     * list sent. Player entries are removed on disconnect and the whole server entry at
     * SERVER_STOPPED.
     */
    private static final Map<MinecraftServer, Map<UUID, List<MountJuicePayloads.Effect>>> LAST = new IdentityHashMap<>();
    /**
     * Until clientResolver installs a predicate, the client side reports every buff as inactive.
     */
    private static Predicate<UUID> clientActive = id -> false;

    private MountJuiceService() {
    }

    public static void clientResolver(Predicate<UUID> resolver) {
        clientActive = resolver;
    }

    /**
     * remaining is capped at the flavor's own duration: with ticks of 600 and an Until that is
     * 5000 ahead, it returns 600, so a clock that moved backwards cannot stretch a buff.
     */
    public record Buff(JuiceFlavor flavor, long until) {
        public int remaining(long now) {
            return Math.min(flavor.ticks(), MountJuiceRules.remaining(until, now));
        }
    }

    /**
     * Returns null unless KEY holds a compound tag (NBT type 10) that has Until and a Flavor index
     * within JuiceFlavor.values().
     */
    public static Buff read(Pokemon pokemon) {
        if (!pokemon.getPersistentData().method_10573(KEY, 10)) {
            return null;
        }
        class_2487 tag = pokemon.getPersistentData().method_10562(KEY);
        int flavor = tag.method_10550("Flavor");
        return tag.method_10545("Until") && flavor >= 0 && flavor < JuiceFlavor.values().length
                ? new Buff(JuiceFlavor.fromIndex(flavor), tag.method_10537("Until"))
                : null;
    }

    /**
     * On the logical client the answer comes from clientActive. On the server it is computed from
     * the stored tag, using the same method_30002().method_8510() clock that feed and sync use.
     */
    public static boolean active(PokemonEntity entity) {
        if (entity.method_37908().field_9236) {
            return clientActive.test(entity.getPokemon().getUuid());
        }
        MinecraftServer server = entity.method_37908().method_8503();
        Buff buff = read(entity.getPokemon());
        return server != null && buff != null && buff.remaining(server.method_30002().method_8510()) > 0;
    }

    /**
     * A fainted Pokémon can never be fed. With no current buff any flavor is accepted; otherwise
     * MountJuiceRules.replaces compares the old amplifier and time left with the new flavor's
     * amplifier and full duration.
     */
    public static boolean eligible(Pokemon pokemon, JuiceFlavor flavor, long now) {
        if (pokemon.isFainted()) {
            return false;
        }
        Buff old = read(pokemon);
        return old == null || MountJuiceRules.replaces(
                old.flavor.amplifier(), old.remaining(now), flavor.amplifier(), flavor.ticks()
        );
    }

    public static boolean feed(class_3222 player, Pokemon pokemon, class_1799 stack) {
        // The juice stack must be held in one of the player's hands, and the Pokémon must be owned
        // by the player and be the same instance the party returns for its UUID. Neither the
        // player nor the Pokémon's entity may be in a battle.
        if (player.method_7325() || stack.method_7960()
                || !(stack.method_7909() instanceof AppleJuiceItem juice)
                || player.method_6047() != stack && player.method_6079() != stack
                || !player.method_5667().equals(pokemon.getOwnerUUID())
                || Cobblemon.INSTANCE.getStorage().getParty(player).get(pokemon.getUuid()) != pokemon
                || BattleRegistry.getBattleByParticipatingPlayer(player) != null
                || pokemon.getEntity() != null && pokemon.getEntity().isBattling()) {
            return false;
        }
        long now = player.method_5682().method_30002().method_8510();
        if (!eligible(pokemon, juice.flavor(), now)) {
            return false;
        }
        // Flavor is saved as the ordinal and read back through fromIndex, so those two must agree.
        // Until is now plus the flavor's ticks: at time 1000 with 600 ticks it becomes 1600.
        class_2487 tag = new class_2487();
        tag.method_10569("Flavor", juice.flavor().ordinal());
        tag.method_10544("Until", now + juice.flavor().ticks());
        pokemon.getPersistentData().method_10566(KEY, tag);
        pokemon.onChange(null);
        if (!player.method_7337()) {
            stack.method_7934(1);
        }
        player.method_37908().method_43128(
                null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_20613, player.method_5634(), 0.5F, 1F
        );
        // Each online player is force-synced, so a viewer's snapshot is resent even when the
        // change-check in sync would find nothing new.
        for (class_3222 viewer : player.method_5682().method_3760().method_14571()) {
            sync(viewer, true);
        }
        return true;
    }

    /**
     * Climbs the method_5854 chain from the rider, at most eight steps, and returns the first
     * PokemonEntity; the rider itself is never tested.
     */
    public static PokemonEntity mount(class_1297 rider) {
        class_1297 entity = rider.method_5854();
        for (int i = 0; entity != null && i < 8; i++, entity = entity.method_5854()) {
            if (entity instanceof PokemonEntity found) {
                return found;
            }
        }
        return null;
    }

    /**
     * Keyed by Pokémon UUID, so a mount that is also in the player's party is listed once. Expired
     * or unreadable buffs are left out.
     */
    private static void add(Map<UUID, MountJuicePayloads.Effect> result, Pokemon pokemon, long now) {
        Buff buff = read(pokemon);
        if (buff == null) {
            return;
        }
        int ticks = buff.remaining(now);
        if (ticks > 0) {
            result.put(pokemon.getUuid(), new MountJuicePayloads.Effect(pokemon.getUuid(), buff.flavor.ordinal(), ticks));
        }
    }

    public static void sync(class_3222 player, boolean force) {
        LinkedHashMap<UUID, MountJuicePayloads.Effect> result = new LinkedHashMap<>();
        long now = player.method_5682().method_30002().method_8510();
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (pokemon != null) {
                add(result, pokemon, now);
            }
        }
        PokemonEntity mount = mount(player);
        if (mount != null) {
            add(result, mount.getPokemon(), now);
        }
        // The snapshot keeps party order with the mount last, so the equals check against the
        // previous list is stable. The list is recorded even when the client cannot receive the
        // payload, and it is not resent until it changes.
        List<MountJuicePayloads.Effect> effects = List.copyOf(result.values());
        Map<UUID, List<MountJuicePayloads.Effect>> previous = LAST.computeIfAbsent(player.method_5682(), key -> new HashMap<>());
        if (force || !effects.equals(previous.get(player.method_5667()))) {
            previous.put(player.method_5667(), effects);
            if (ServerPlayNetworking.canSend(player, MountJuicePayloads.Snapshot.ID)) {
                ServerPlayNetworking.send(player, new MountJuicePayloads.Snapshot(effects));
            }
        }
    }

    public static void register() {
        MountJuicePayloads.register();
        UseEntityCallback.EVENT.register((player, world, hand, target, hit) -> {
            // Only juice used on a PokemonEntity is handled. Other interactions return field_5811,
            // and non-owners get field_5814. The client answers field_5812 without feeding, and
            // the server returns field_21466 only when feed succeeds.
            if (player.method_5998(hand).method_7909() instanceof AppleJuiceItem
                    && target instanceof PokemonEntity pokemon) {
                if (player.method_7325() || !player.method_5667().equals(pokemon.getPokemon().getOwnerUUID())) {
                    return class_1269.field_5814;
                }
                return world.field_9236
                        ? class_1269.field_5812
                        : feed((class_3222) player, pokemon.getPokemon(), player.method_5998(hand))
                        ? class_1269.field_21466
                        : class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Unforced sync runs every 20 server ticks, so a snapshot goes out only when a
            // player's list differs from the last one sent, for example when a buff runs out.
            if (server.method_3780() % 20 == 0) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    sync(player, false);
                }
            }
        });
        // Joining always sends a full snapshot, because that player may have no earlier entry in
        // LAST.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.field_14140, true));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            Map<UUID, List<MountJuicePayloads.Effect>> last = LAST.get(server);
            if (last != null) {
                last.remove(handler.field_14140.method_5667());
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(LAST::remove);
    }
}
