/*
 * Tracks, on the client, how far each player's held bank is opened and how focused its screen is.
 * register wires up a snapshot receiver, a per-tick hook and a per-frame hook. Each frame,
 * beginFrame samples a pausable clock, retargets the focus animation and updates the local
 * player's per-slot animations. Each tick refreshes entries for other players and drops any that
 * were not seen. Renderers read open, focus and the hotbar value, all measured at the same
 * frameTime, and all static state resets when the world changes.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.animation.EvBankAnimation;
import dev.melribex.data.EvBankData;
import dev.melribex.network.EvBankPayloads;
import dev.melribex.screen.EvBankScreenHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_638;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class EvBankClient {
    /**
     * Holds the animation state for one held bank, stored per player in EQUIP and per slot in
     * HOTBAR; seen is the last tick that confirmed it.
     */
    @Environment(EnvType.CLIENT)
    private static final class Equip {
        UUID id;
        final class_1268 hand;
        final int slot;
        long seen;
        final EvBankAnimation motion = new EvBankAnimation(0F);

        Equip(UUID id, class_1268 hand, int slot, long now) {
            this.id = id;
            this.hand = hand;
            this.slot = slot;
            // A new entry starts opening toward 1 at the moment it is created.
            motion.target(1F, now, EvBankAnimation.OPEN_NANOS);
        }
    }

    private EvBankClient() {
    }

    public static void register() {
        EvBankModelRenderer.register();
        class_3929.method_17542(MelriBex.EV_BANK_SCREEN, EvBankScreen::new);
        ClientPlayNetworking.registerGlobalReceiver(EvBankPayloads.Snapshot.ID, (payload, context) -> {
            // A snapshot applies only when it matches the open handler's sync id and session, so
            // packets for a different screen instance are ignored.
            if (context.player().field_7512 instanceof EvBankScreenHandler h
                    && h.field_7763 == payload.syncId() && h.session().equals(payload.state().session())) {
                h.update(payload.state());
                if (context.client().field_1755 instanceof EvBankScreen s) s.updated();
            }
        });
        ClientTickEvents.END_CLIENT_TICK.register(EvBankClient::tick);
        WorldRenderEvents.START.register(context -> {
            EvBankLighting.capture(context);
            beginFrame(class_310.method_1551());
        });
    }

    private static final Map<UUID, Equip> EQUIP = new HashMap<>();
    /**
     * The local player's animations are keyed by slot, with -1 for the hand that is not
     * field_5808; unlike EQUIP, these outlive a switch so a deselected slot can animate closed.
     */
    private static final Map<Integer, Equip> HOTBAR = new HashMap<>();
    private static class_638 world;
    private static final EvBankAnimation.Clock CLOCK = new EvBankAnimation.Clock();
    private static EvBankAnimation focus = new EvBankAnimation(0F);
    private static long frameTime, tick;
    /**
     * hotbar stays at -1 except between a beginHotbar call and its endHotbar.
     */
    private static float hotbar = -1F;

    /**
     * For the local player with the bank screen open, the screen's hand wins while it still holds
     * a bank. Otherwise the two hands are tried in a fixed order, and null means neither holds
     * one.
     */
    public static class_1268 hand(class_1657 player) {
        if (player == class_310.method_1551().field_1724
                && player.field_7512 instanceof EvBankScreenHandler h
                && player.method_5998(h.hand()).method_31574(MelriBex.EV_BANK)) return h.hand();
        return player.method_6047().method_31574(MelriBex.EV_BANK) ? class_1268.field_5808
                : player.method_6079().method_31574(MelriBex.EV_BANK) ? class_1268.field_5810 : null;
    }

    private static void checkWorld(class_310 client) {
        // A changed or absent world discards all tracked animations and restarts the clock, so
        // nothing carries over from the previous world.
        if (client.field_1687 != world) {
            world = client.field_1687;
            EQUIP.clear();
            HOTBAR.clear();
            focus = new EvBankAnimation(0F);
            frameTime = 0L;
            hotbar = -1F;
            CLOCK.reset(System.nanoTime(), client.method_1493());
        }
    }

    private static void beginFrame(class_310 client) {
        checkWorld(client);
        // Frame time comes from the pausable clock, so no animation advances while the paused flag
        // passed to sample is set.
        frameTime = CLOCK.sample(System.nanoTime(), client.method_1493());
        focus.target(client.field_1755 instanceof EvBankScreen ? 1F : 0F, frameTime, EvBankAnimation.FOCUS_NANOS);
        if (client.field_1724 != null) updateLocal(client.field_1724);
    }

    /**
     * A stack matches when it is a bank whose data id equals the entry's, or when the entry's id
     * is still UNASSIGNED, so a bank that receives an id keeps its animation.
     */
    private static boolean sameBank(Equip e, class_1799 stack) {
        if (!stack.method_31574(MelriBex.EV_BANK)) return false;
        UUID id = stack.method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY).id();
        return id.equals(e.id) || e.id.equals(EvBankData.UNASSIGNED);
    }

    private static class_1799 slot(class_1657 player, int slot) {
        return slot < 0 ? player.method_6079() : player.method_31548().method_5438(slot);
    }

    private static void updateLocal(class_1657 player) {
        class_1268 hand = hand(player);
        // active is -2 when no bank is held, -1 for the hand other than field_5808, and otherwise
        // the selected hotbar index.
        int active = hand == null ? -2 : hand == class_1268.field_5808 ? player.method_31548().field_7545 : -1;
        if (hand != null) {
            class_1799 stack = slot(player, active);
            Equip e = HOTBAR.get(active);
            // A missing entry, or a different bank in that slot, restarts the open animation from
            // 0.
            if (e == null || !sameBank(e, stack)) {
                e = new Equip(stack.method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY).id(), hand, active, frameTime);
                HOTBAR.put(active, e);
            }
            e.seen = tick;
            EQUIP.put(player.method_5667(), e);
        } else {
            EQUIP.remove(player.method_5667());
        }
        // Each tracked slot that still holds the same bank animates toward 1 if it is active and
        // toward 0 otherwise. It is dropped once fully closed or as soon as its bank leaves the
        // slot.
        for (var entries = HOTBAR.entrySet().iterator(); entries.hasNext(); ) {
            var entry = entries.next();
            Equip e = entry.getValue();
            class_1799 stack = slot(player, entry.getKey());
            if (!sameBank(e, stack)) {
                entries.remove();
                continue;
            }
            // Refreshing the id lets an UNASSIGNED entry adopt the id its stack now carries.
            e.id = stack.method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY).id();
            e.motion.target(entry.getKey() == active ? 1F : 0F, frameTime, EvBankAnimation.OPEN_NANOS);
            if (entry.getKey() != active && e.motion.value(frameTime) <= 0F) entries.remove();
        }
    }

    /**
     * Other players get a fresh entry whenever their hand or slot changes, or when both the old
     * and new ids are assigned and differ.
     */
    private static void tick(class_310 client) {
        checkWorld(client);
        if (client.field_1687 == null) return;
        tick++;
        for (class_742 player : client.field_1687.method_18456()) {
            if (player == client.field_1724) {
                updateLocal(player);
                continue;
            }
            class_1268 h = hand(player);
            if (h == null) continue;
            int slot = h == class_1268.field_5808 ? player.method_31548().field_7545 : -1;
            UUID id = player.method_5998(h).method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY).id();
            Equip equip = EQUIP.get(player.method_5667());
            if (equip == null || equip.hand != h || equip.slot != slot ||
                    (!id.equals(equip.id) && !id.equals(EvBankData.UNASSIGNED) && !equip.id.equals(EvBankData.UNASSIGNED))) {
                equip = new Equip(id, h, slot, frameTime);
                EQUIP.put(player.method_5667(), equip);
            }
            equip.id = id;
            equip.seen = tick;
        }
        // Any player not refreshed this tick, including one who stopped holding a bank, loses
        // their entry.
        EQUIP.values().removeIf(e -> e.seen != tick);
    }

    /**
     * The result is 0 unless the entry is for hand h and, for field_5808, the same hotbar slot is
     * still selected.
     */
    public static float open(class_1657 player, class_1268 h, float delta) {
        Equip e = EQUIP.get(player.method_5667());
        return e != null && e.hand == h && (h != class_1268.field_5808 || e.slot == player.method_31548().field_7545)
                ? e.motion.value(frameTime) : 0F;
    }

    public static float focus(float delta) {
        return focus.value(frameTime);
    }

    public static boolean uiReady() {
        class_310 client = class_310.method_1551();
        class_1268 h = client.field_1724 == null ? null : hand(client.field_1724);
        // True only once both the focus animation and the local player's open animation have
        // reached 1.
        return h != null && focus(0F) >= 1F && open(client.field_1724, h, 0F) >= 1F;
    }

    /**
     * Finds the tracked entry whose slot holds this exact stack instance and uses its open value,
     * or -1 if there is none. The prior value is returned for endHotbar to restore, so the two
     * calls must be paired around a render.
     */
    public static float beginHotbar(class_1657 player, class_1799 stack) {
        float previous = hotbar;
        hotbar = -1F;
        if (player == class_310.method_1551().field_1724 && stack.method_31574(MelriBex.EV_BANK))
            for (Equip e : HOTBAR.values())
                if (slot(player, e.slot) == stack && sameBank(e, stack)) {
                    hotbar = e.motion.value(frameTime);
                    break;
                }
        return previous;
    }

    public static void endHotbar(float previous) {
        hotbar = previous;
    }

    public static float hotbarOpen() {
        return hotbar;
    }
}
