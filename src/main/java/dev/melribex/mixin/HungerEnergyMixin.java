/*
 * While a player has the energetic effect, zeroes the hunger manager's field_7752 at the start of
 * every update. As a result, that value cannot build up while the effect lasts.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;

import net.minecraft.class_1657;
import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1702.class)
public abstract class HungerEnergyMixin {
    @Shadow
    private float field_7752;

    @Inject(method = "update", at = @At("HEAD"))
    private void oak$protectEnergy(class_1657 player, CallbackInfo ci) {
        if (player.method_6059(MelriBex.ENERGETIC)) {
            // This runs at HEAD, so update only ever sees the zeroed value and never an amount
            // accumulated since the previous call.
            field_7752 = 0.0F;
        }
    }

}
