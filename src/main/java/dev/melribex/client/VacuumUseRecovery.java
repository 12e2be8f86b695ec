/*
 * Restarts item use on the client when the server stops confirming an ongoing field vacuum use.
 * acknowledge resets a quiet-tick counter whenever an Active payload matches the hand in use. tick
 * counts while its conditions hold, and after VacuumRules.RECOVERY_DELAY unconfirmed ticks it
 * stops and restarts use through the interaction manager.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumRules;
import dev.melribex.network.VacuumPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class VacuumUseRecovery {
    /**
     * A change of world or player resets the tracked hand and counter.
     */
    private static class_638 world;
    private static class_746 player;
    private static class_1268 hand;
    private static int quietTicks;

    private VacuumUseRecovery() {}

    public static void acknowledge(class_310 client, VacuumPayloads.Active payload) {
        if (client.field_1724 == null || !client.field_1724.method_6115()
                || !client.field_1724.method_6030().method_31574(MelriBex.FIELD_VACUUM)) return;
        // Only an acknowledgement for the hand currently in use resets the counter.
        if (client.field_1724.method_6058() == (payload.offhand()
                ? class_1268.field_5810 : class_1268.field_5808)) quietTicks = 0;
    }

    public static void tick(class_310 client) {
        if (world != client.field_1687 || player != client.field_1724) {
            world = client.field_1687;
            player = client.field_1724;
            hand = null;
            quietTicks = 0;
        }
        // Any failing condition clears the state, so counting starts again from zero.
        if (player == null || world == null || client.field_1761 == null || !player.method_5805()
                || player.method_7325() || !client.method_1569() || client.field_1755 != null
                || client.method_18506() != null || !client.field_1690.field_1904.method_1434()
                || VacuumInput.isHeld() || !player.method_6115()
                || !player.method_6030().method_31574(MelriBex.FIELD_VACUUM)) {
            hand = null;
            quietTicks = 0;
            return;
        }
        // Switching hands restarts the count.
        if (hand != player.method_6058()) {
            hand = player.method_6058();
            quietTicks = 0;
        }
        if (++quietTicks < VacuumRules.RECOVERY_DELAY) return;
        // Resetting first means the next retry waits another full delay.
        quietTicks = 0;
        if (!player.method_5998(hand).method_31574(MelriBex.FIELD_VACUUM)) return;
        // No acknowledgement for a while: stop and restart using the item.
        client.field_1761.method_2897(player);
        client.field_1761.method_2919(player, hand);
    }
}
