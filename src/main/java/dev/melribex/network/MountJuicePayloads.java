/*
 * Carries the server's active mount-juice effects to the client as one Snapshot payload. The
 * decoder rejects any entry outside the limits the data allows. Each Effect names a Pokemon by
 * UUID, a flavor by its JuiceFlavor index, and the remaining ticks. The encoder writes entries as
 * given without checks.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;
import dev.melribex.data.JuiceFlavor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class MountJuicePayloads {
    private MountJuicePayloads() {}

    public record Effect(UUID pokemon, int flavor, int ticks) {}

    public record Snapshot(List<Effect> effects) implements class_8710 {
        public static final class_8710.class_9154<Snapshot> ID = new class_8710.class_9154<>(MelriBex.id("mount_juice"));
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56437((buffer, snapshot) -> {
            buffer.method_10804(snapshot.effects.size());
            for (Effect effect : snapshot.effects) {
                buffer.method_10797(effect.pokemon);
                buffer.method_10804(effect.flavor);
                buffer.method_10804(effect.ticks);
            }
        }, buffer -> {
            int count = buffer.method_10816();
            // At most seven effects are accepted; a count of 8 or a negative count throws before
            // any entry is read.
            if (count < 0 || count > 7) {
                throw new IllegalArgumentException("Invalid mount juice count");
            }
            ArrayList<Effect> effects = new ArrayList<>();
            HashSet<UUID> owners = new HashSet<>();
            for (int i = 0; i < count; i++) {
                UUID pokemon = buffer.method_10790();
                int flavor = buffer.method_10816();
                int ticks = buffer.method_10816();
                // The index range test runs first, so fromIndex only receives a valid index. Ticks
                // must be from 1 up to that flavor's ticks(). A repeated Pokemon UUID fails
                // because owners.add returns false.
                if (flavor < 0 || flavor >= JuiceFlavor.values().length
                        || ticks <= 0 || ticks > JuiceFlavor.fromIndex(flavor).ticks()
                        || !owners.add(pokemon))
                    throw new IllegalArgumentException("Invalid mount juice effect");
                effects.add(new Effect(pokemon, flavor, ticks));
            }
            // The decoded list is immutable.
            return new Snapshot(List.copyOf(effects));
        });

        @Override public class_8710.class_9154<Snapshot> method_56479() { return ID; }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(Snapshot.ID, Snapshot.CODEC);
    }
}
