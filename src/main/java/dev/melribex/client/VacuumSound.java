/*
 * Plays a looping client sound for each player within range who is using the field vacuum. update
 * removes loops that are done or must stop, then starts one for each qualifying player not yet in
 * LOOPS, keyed by UUID. Each loop ramps its own level up while its player keeps using the vacuum
 * and down otherwise. It stops itself at zero and follows the player's position.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class VacuumSound extends class_1101 {
    /**
     * One loop per UUID. A new loop for the same player starts only after update removes the old
     * entry.
     */
    private static final Map<UUID, VacuumSound> LOOPS = new HashMap<>();
    private final class_1657 player;
    private float level;
    private int pendingTicks;

    private VacuumSound(class_1657 player) {
        super(class_3414.method_47908(MelriBex.id("vacuum_loop")), class_3419.field_15248, class_1113.method_43221());
        this.player = player;
        field_5446 = true;
        field_5451 = 0;
        field_5441 = .82f;
        // Starts near silent; each tick sets field_5442 to .45 × level.
        field_5442 = .001f;
        updatePosition();
    }

    private boolean active() {
        class_310 client = class_310.method_1551();
        // Uses the same 256 limit that update uses to start loops, so a player leaving that range
        // fades out.
        return client.field_1687 == player.method_37908() && !player.method_31481() && player.method_5805()
                && player.method_6115() && player.method_6030().method_31574(MelriBex.FIELD_VACUUM)
                && client.field_1724 != null && player.method_5858(client.field_1724) < 256;
    }

    private void updatePosition() {
        field_5439 = player.method_23317();
        field_5450 = player.method_23320();
        field_5449 = player.method_23321();
    }

    @Override
    public void method_16896() {
        class_310 client = class_310.method_1551();
        // Stops at once, without fading, when the player leaves the client's world or is removed.
        if (client.field_1687 != player.method_37908() || player.method_31481()) {
            method_24876();
            return;
        }
        // Rises 1/12 per tick while active and falls 1/8 otherwise, clamped to 0 to 1. That
        // reaches full level after 12 ticks and silence 8 ticks after stopping.
        level = Math.max(0, Math.min(1, level + (active() ? 1 / 12f : -1 / 8f)));
        field_5442 = .45f * level;
        updatePosition();
        if (level == 0) method_24876();
    }

    @Override public boolean method_4785() { return true; }

    public static void update(class_310 client) {
        // Also drops loops whose player is in another world, any loop while either sound category
        // is at zero, and loops not playing on more than 5 update calls. pendingTicks is never
        // reset, so those calls need not be consecutive.
        LOOPS.entrySet().removeIf(entry -> {
            if (entry.getValue().method_4793()) return true;
            VacuumSound loop = entry.getValue();
            boolean audible = client.field_1690.method_1630(class_3419.field_15250) > 0
                    && client.field_1690.method_1630(class_3419.field_15248) > 0;
            boolean missing = !client.method_1483().method_4877(loop) && ++loop.pendingTicks > 5;
            if (client.field_1687 != loop.player.method_37908() || !audible || missing) {
                loop.method_24876();
                client.method_1483().method_4870(loop);
                return true;
            }
            return false;
        });
        // No new loops start without a world and player, or while either category is at zero.
        if (client.field_1687 == null || client.field_1724 == null
                || client.field_1690.method_1630(class_3419.field_15250) <= 0
                || client.field_1690.method_1630(class_3419.field_15248) <= 0) return;
        for (class_742 player : client.field_1687.method_18456()) {
            if (player.method_6115() && player.method_6030().method_31574(MelriBex.FIELD_VACUUM)
                    && player.method_5858(client.field_1724) < 256
                    && !LOOPS.containsKey(player.method_5667())) {
                VacuumSound loop = new VacuumSound(player);
                LOOPS.put(player.method_5667(), loop);
                client.method_1483().method_4873(loop);
            }
        }
    }

    /**
     * activeCount counts tracked loops; playingCount counts only those the sound manager reports
     * as playing.
     */
    public static int activeCount() { return LOOPS.size(); }

    public static long playingCount() {
        class_1144 sounds = class_310.method_1551().method_1483();
        return LOOPS.values().stream().filter(sounds::method_4877).count();
    }
}
