/*
 * Runs the server side of the field vacuum. select writes the requested mode onto the held vacuum;
 * pulse, when VacuumRules says one is due, takes candidates from VacuumScanner with a per-player
 * cursor, re-checks each, harvests up to MAX_HARVESTS of them and sends the positions and icons to
 * the user and every player tracking them. harvest hands non-native crops to VacuumCrops and
 * otherwise triggers the block's own use handler and collects the items it spawned.
 * interactAllowed and mayBreak ask the Fabric use, attack and break events for permission, and
 * give fills the inventory and drops the rest.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumRules;
import dev.melribex.item.FieldVacuumItem;
import dev.melribex.network.VacuumPayloads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class VacuumService {
    /**
     * Both maps hold their player keys weakly, so entries do not keep a player alive; LAST_PULSE
     * stores the tick of the last pulse and SCANS the scan cursor.
     */
    private static final Map<class_3222, Integer> LAST_PULSE = new WeakHashMap<>();
    private static final Map<class_3222, VacuumScanner.State> SCANS = new WeakHashMap<>();
    /**
     * True only while interactAllowed is invoking UseBlockCallback, so listeners can tell a vacuum
     * check from a real click through harvesting().
     */
    private static final ThreadLocal<Boolean> HARVESTING = ThreadLocal.withInitial(() -> false);

    public static boolean harvesting() {
        return HARVESTING.get();
    }

    private VacuumService() {
    }

    public static void select(class_3222 player, VacuumPayloads.Mode payload) {
        if (!VacuumRules.validMode(payload.mode()) || player.method_7325() || !player.method_5805()) return;
        class_1799 vacuum = player.method_5998(payload.offhand() ? class_1268.field_5810 : class_1268.field_5808);
        // The mode is left unchanged while method_6115 is true, and pulse requires that same
        // check, so the mode cannot switch while pulses are running.
        if (vacuum.method_31574(MelriBex.FIELD_VACUUM) && !player.method_6115()) vacuum.method_57379(MelriBex.VACUUM_MODE, payload.mode());
    }

    // Modes: 0 apricorns, 1 berries, 2 crops.
    public static boolean ripe(class_2680 state, int mode) {
        if (mode == VacuumRules.APRICORNS) return state.method_26204() instanceof ApricornBlock && state.method_11654(class_2741.field_12497) == 3;
        if (mode == VacuumRules.BERRIES) return state.method_26204() instanceof BerryBlock && state.method_11654(BerryBlock.Companion.getAGE()) == 5;
        return mode == VacuumRules.CROPS && VacuumCrops.ripe(state);
    }

    public static void pulse(class_3222 player) {
        if (!player.method_5805() || player.method_7325() || !player.method_6115()
                || !player.method_6030().method_31574(MelriBex.FIELD_VACUUM)) return;
        int now = player.method_5682().method_3780();
        // The first pulse passes null as the previous tick to pulseDue.
        if (!VacuumRules.pulseDue(now, LAST_PULSE.get(player))) return;
        LAST_PULSE.put(player, now);
        // The Active acknowledgement goes out only when method_6048 is a multiple of ACK_INTERVAL,
        // carrying whether method_6058 is field_5810.
        if (player.method_6048() % VacuumRules.ACK_INTERVAL == 0) ServerPlayNetworking.send(player, new VacuumPayloads.Active(player.method_6058() == class_1268.field_5810));
        class_3218 world = player.method_51469();
        int mode = FieldVacuumItem.mode(player.method_6030());
        class_243 eye = player.method_33571(), aim = player.method_5828(1).method_1029();
        List<VacuumPayloads.Harvest> harvested = new ArrayList<>();
        for (class_2338 target : VacuumScanner.candidates(world, eye, aim, mode, SCANS.computeIfAbsent(player, ignored -> new VacuumScanner.State()))) {
            if (!world.method_22340(target) || !ripe(world.method_8320(target), mode)) continue; // harvest re-checks maturity too.
            class_243 offset = target.method_46558().method_1020(eye);
            double forward = offset.method_1026(aim);
            if (!VacuumRules.inCone(forward, Math.max(0, offset.method_1027() - forward * forward))) continue;
            class_1799 icon = harvest(player, target, mode);
            if (!icon.method_7960()) harvested.add(new VacuumPayloads.Harvest(target, icon.method_46651(1)));
            // At most MAX_HARVESTS successful harvests happen per pulse; candidates that yield
            // nothing do not count.
            if (harvested.size() >= VacuumRules.MAX_HARVESTS) break;
        }
        if (harvested.isEmpty()) return;
        VacuumPayloads.Harvested payload = new VacuumPayloads.Harvested(player.method_5628(), List.copyOf(harvested));
        // A set, so the user gets the payload only once even if the tracking list already includes
        // them.
        Set<class_3222> viewers = new HashSet<>(PlayerLookup.tracking(player));
        viewers.add(player);
        viewers.forEach(viewer -> ServerPlayNetworking.send(viewer, payload));
    }

    public static class_1799 harvest(class_3222 player, class_2338 position, int mode) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_22340(position) ? world.method_8320(position) : class_2246.field_10124.method_9564();
        // The target must still be ripe, the vacuum's current mode must equal the requested one,
        // and the use check must pass.
        if (!ripe(state, mode) || mode != FieldVacuumItem.mode(player.method_6030())
                || !interactAllowed(player, position, state)) return class_1799.field_8037;
        if (mode == VacuumRules.CROPS && !VacuumCrops.nativeUse(state)) return VacuumCrops.harvest(player, position, state);

        class_3965 hit = new class_3965(position.method_46558(), class_2350.field_11036, position, false);
        class_238 bounds = new class_238(position).method_1014(1.5);
        // UUIDs of item entities already inside bounds are recorded so only items spawned by the
        // use call are collected, and of those only ones whose method_6985 is 0.
        Set<UUID> before = new HashSet<>();
        world.method_8390(class_1542.class, bounds, entity -> true).forEach(entity -> before.add(entity.method_5667()));
        // Let the block's own use handler drop its items, then collect the newly spawned item entities.
        state.method_55781(world, player, hit);

        List<class_1542> harvested = world.method_8390(class_1542.class, bounds, entity -> !before.contains(entity.method_5667()) && entity.method_6985() == 0);
        class_1799 icon = class_1799.field_8037;
        for (class_1542 entity : harvested) {
            if (icon.method_7960()) icon = entity.method_6983().method_46651(1);
            // The stack is copied before the entity is removed with method_31472, and a one-count
            // copy of the first item becomes the returned icon.
            class_1799 stack = entity.method_6983().method_7972();
            entity.method_31472();
            give(player, stack);
        }
        return icon;
    }

    static boolean interactAllowed(class_3222 player, class_2338 position, class_2680 state) {
        class_3218 world = player.method_51469();
        if (!player.method_5805() || player.method_7325() || !player.method_7294()
                || !player.method_6030().method_31574(MelriBex.FIELD_VACUUM)
                || !world.method_22340(position) || !world.method_8505(player, position)
                || player.method_5682().method_3785(world, position, player)) return false;
        class_243 offset = position.method_46558().method_1020(player.method_33571());
        double forward = offset.method_1026(player.method_5828(1).method_1029());
        if (!VacuumRules.inCone(forward, Math.max(0, offset.method_1027() - forward * forward))) return false;
        // The line of sight must reach the target block itself.
        class_3965 hit = world.method_17742(new class_3959(player.method_33571(), position.method_46558(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // The ray from the eye to the block centre must either end in a field_1333 result or hit
        // the target position itself; reaching any other block denies the harvest.
        if (hit.method_17783() != class_239.class_240.field_1333 && !hit.method_17777().equals(position)) return false;
        class_3965 upward = new class_3965(position.method_46558(), class_2350.field_11036, position, false);
        HARVESTING.set(true);
        class_1269 attempt;
        // The finally block clears the flag even if a listener throws, so later real clicks on
        // this thread are not seen as harvests.
        try { attempt = UseBlockCallback.EVENT.invoker().interact(player, world, player.method_6058(), upward); }
        finally { HARVESTING.remove(); }
        // Only a PASS with the block left unchanged counts as permission.
        return attempt == class_1269.field_5811 && world.method_8320(position).equals(state);
    }

    static boolean mayBreak(class_3222 player, class_2338 position, class_2680 state) {
        class_3218 world = player.method_51469();
        // Permission needs a PASS from the attack event, true from the before-break event, and the
        // block still in the checked state after both ran, since listeners may alter it.
        return AttackBlockCallback.EVENT.invoker().interact(player, world, player.method_6058(), position, class_2350.field_11036) == class_1269.field_5811
                && PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, position, state, world.method_8321(position))
                && world.method_8320(position).equals(state);
    }

    static void give(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) return;
        // method_7394 takes what fits and leaves the remainder in stack; that remainder goes to
        // method_7328, and any resulting entity gets method_48349 with the player's UUID and then
        // method_6975.
        player.method_31548().method_7394(stack);
        if (!stack.method_7960()) {
            class_1542 drop = player.method_7328(stack, false);
            if (drop != null) {
                drop.method_48349(player.method_5667());
                drop.method_6975();
            }
        }
    }
}
