/*
 * Keeps the client's copy of active Mount Juice effects, keyed by Pokémon UUID, and a local tick
 * clock. Each server snapshot replaces the whole map. The clock advances on client ticks while a
 * world is loaded, and each effect's remaining time is its tick count minus the ticks since it
 * arrived. effect returns only unexpired entries. Disconnecting clears both. register also hands
 * MountJuiceService a client-side check and registers the HUD.
 */
package dev.melribex.client;

import dev.melribex.data.JuiceFlavor;
import dev.melribex.data.MountJuiceRules;
import dev.melribex.network.MountJuicePayloads;
import dev.melribex.server.MountJuiceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Holds the latest Mount Juice snapshot used by the HUD and stamina bar. */
@Environment(EnvType.CLIENT)
public final class MountJuiceClient {
    /** Client-side copy of one Pokémon's active juice effect. */
    @Environment(EnvType.CLIENT)
    public static final class Effect {
        public final JuiceFlavor flavor;
        private final int ticks;
        /**
         * Stores the clock at arrival, so remaining time counts down locally between snapshots.
         */
        private final long received;
        /** The formatted timer is rebuilt only when the remaining whole second changes. */
        private int lastSecond = -1;
        private class_2561 timer = class_2561.method_43473();

        Effect(MountJuicePayloads.Effect payload) {
            flavor = JuiceFlavor.fromIndex(payload.flavor());
            ticks = payload.ticks();
            received = clock;
        }

        /**
         * For example 200 ticks received at clock 50 leave 130 at clock 120, and never less than
         * 0.
         */
        public int remaining() { return (int) Math.max(0, ticks - (clock - received)); }

        public class_2561 timer() {
            // Rounds up to whole seconds: 21 ticks give 2, 20 give 1, 0 give 0.
            int second = (remaining() + 19) / 20;
            if (second != lastSecond) {
                lastSecond = second;
                timer = gradient(MountJuiceRules.timer(remaining()), flavor);
            }
            return timer;
        }
    }

    private static final Map<UUID, Effect> EFFECTS = new HashMap<>();
    private static long clock;

    private MountJuiceClient() {}

    public static Effect effect(UUID pokemon) {
        Effect effect = EFFECTS.get(pokemon);
        // Expired entries stay in the map until the next snapshot or a disconnect but are reported
        // as null.
        return effect != null && effect.remaining() > 0 ? effect : null;
    }

    /** Colors each character along the flavor's gradient, lightened toward white. */
    public static class_2561 gradient(String value, JuiceFlavor flavor) {
        class_5250 text = class_2561.method_43473();
        // Working on code points keeps a surrogate pair together as one colored character.
        int[] codePoints = value.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            // The position runs from 0 at the first character to 1 at the last; the max(1) gives a
            // single character position 0 instead of dividing by zero.
            int source = flavor.color((float) i / Math.max(1, codePoints.length - 1));
            int rgb = 0;
            for (int shift : new int[] {16, 8, 0}) {
                int channel = source >> shift & 255;
                // Moves each channel 28 percent toward 255, e.g. 100 becomes round(143.4) = 143.
                rgb |= Math.round(channel + (255 - channel) * .28f) << shift;
            }
            final int color = rgb;
            text.method_10852(class_2561.method_43470(new String(Character.toChars(codePoints[i])))
                    .method_27694(style -> style.method_36139(color)));
        }
        return text;
    }

    public static void register() {
        // Lets server-side code running on the client ask whether a Pokémon has an unexpired
        // effect.
        MountJuiceService.clientResolver(id -> effect(id) != null);
        ClientPlayNetworking.registerGlobalReceiver(MountJuicePayloads.Snapshot.ID,
                (payload, context) -> {
                    // Clearing first makes the snapshot a full replacement, so a Pokémon missing
                    // from it loses its effect.
                    EFFECTS.clear();
                    for (MountJuicePayloads.Effect effect : payload.effects()) {
                        EFFECTS.put(effect.pokemon(), new Effect(effect));
                    }
                });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The clock only counts when a world is set and method_1493 returns false, so effects
            // do not run down outside those ticks.
            if (client.field_1687 != null && !client.method_1493()) clock++;
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            EFFECTS.clear();
            // Resetting the clock is safe because the map is emptied too, so no effect holds an
            // old receipt time.
            clock = 0L;
        });
        MountJuiceHud.register();
    }
}
