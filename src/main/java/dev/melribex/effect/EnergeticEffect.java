/*
 * Defines the energetic effect, which on the server spawns one tinted particle just above an
 * affected entity whenever its remaining duration is a multiple of 100. The tint comes from the
 * flavor index a player stores through EnergyPlayerState, and apple is used for any other entity.
 */
package dev.melribex.effect;

import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.class_9381;

public final class EnergeticEffect extends class_1291 {
    public EnergeticEffect() {
        super(class_4081.field_18271, 0xffb647);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // This gates method_5572 to sparse calls. For example, durations 600 and 500 fire, but 599
        // does not.
        return duration % 100 == 0;
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        // Only the server world instance spawns particles. On any other world nothing is spawned,
        // but the method still returns true.
        if (entity.method_37908() instanceof class_3218 world) {
            JuiceFlavor flavor = entity instanceof EnergyPlayerState state
                    ? JuiceFlavor.fromIndex(state.oak$getJuiceFlavor()) : JuiceFlavor.APPLE;
            class_9381 particle = class_9381.method_58256(
                    class_2398.field_11226,
                    0xff000000 | flavor.color(0.5F)
            );
            world.method_14199(
                    particle,
                    entity.method_23317(),
                    entity.method_23318() + 0.8,
                    entity.method_23321(),
                    1,
                    0.2,
                    0.3,
                    0.2,
                    0
            );
        }
        return true;
    }
}
