/*
 * Keeps, for each player holding juice, a per-hand drinking progress between 0 and 1 that the
 * end-of-tick handler moves up or down each client tick. amount() interpolates between the last
 * two ticks with the frame delta and applies smoothstep easing for rendering. Entries are dropped
 * when a player holds no juice, and the whole map is cleared on a world change.
 */
package dev.melribex.client;

import dev.melribex.item.AppleJuiceItem;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_742;

/**
 * Tracks a smoothed per-hand drinking progress for players holding juice.
 */
@Environment(EnvType.CLIENT)
public final class JuiceDrinkAnimation {
    /**
     * Weak keys let entities that are gone from the world be collected without explicit removal.
     */
    private final static Map<class_1309, Motion> MOTIONS = new WeakHashMap<>();
    /**
     * The last client world seen, used to detect world changes.
     */
    private static class_638 world;

    private JuiceDrinkAnimation() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 != world) {
                MOTIONS.clear();
                world = client.field_1687;
            }
            if (world == null) {
                return;
            }
            for (final class_742 player : world.method_18456()) {
                // A player with no juice in either hand loses the entry, so amount returns 0 for
                // both hands.
                if (!(player.method_6047().method_7909() instanceof AppleJuiceItem)
                        && !(player.method_6079().method_7909() instanceof AppleJuiceItem)) {
                    MOTIONS.remove(player);
                    continue;
                }
                final Motion motion = MOTIONS.computeIfAbsent(player, e -> new Motion());
                for (final class_1268 hand : class_1268.values()) {
                    final int index = hand.ordinal();
                    // Saves the old value before updating so amount can interpolate within the
                    // tick.
                    motion.previous[index] = motion.current[index];
                    boolean drinking = player.method_6115() && player.method_6058() == hand
                            && player.method_5998(hand).method_7909() instanceof AppleJuiceItem;
                    // Keeps the local player's progress rising while the use key is still held
                    // after using ends, with no screen open; it only continues a motion already
                    // above 0 and never starts one.
                    if (!drinking && !player.method_6115() && player == client.field_1724 && client.field_1755 == null
                            && client.field_1690.field_1904.method_1434() && motion.current[index] > 0f
                            && player.method_5998(hand).method_7909() instanceof AppleJuiceItem) {
                        drinking = true;
                    }
                    // Rising 0.125 per tick fills in 8 ticks; falling 1/7 per tick empties in 7
                    // ticks.
                    motion.current[index] = class_3532.method_15363(motion.current[index] + (drinking ? 0.125f : -1f / 7f), 0f, 1f);
                }
            }
        });
    }

    /**
     * Example: previous 0.25, current 0.375, delta 0.5 gives progress 0.3125, which eases to about
     * 0.232.
     */
    public static float amount(final class_1309 entity, final class_1268 hand, final float delta) {
        final Motion motion = MOTIONS.get(entity);
        if (motion == null) {
            return 0f;
        }
        final float progress = class_3532.method_16439(class_3532.method_15363(delta, 0f, 1f), motion.previous[hand.ordinal()],
                motion.current[hand.ordinal()]);
        return progress * progress * (3f - 2f * progress);
    }

    @Environment(EnvType.CLIENT)
    private static final class Motion {
        /**
         * Two slots, indexed by hand ordinal, with the previous value and the current value for
         * each hand.
         */
        final float[] previous = new float[2];
        final float[] current = new float[2];
    }
}
