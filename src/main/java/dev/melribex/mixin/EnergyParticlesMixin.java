/*
 * Forces shouldShowParticles to false for instances of the energetic effect. This leaves
 * EnergeticEffect's own sparse particle as its only visual.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;

import net.minecraft.class_1293;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1293.class)
public abstract class EnergyParticlesMixin {
    @Inject(method = "shouldShowParticles", at = @At("HEAD"), cancellable = true)
    private void oak$sparseEnergy(CallbackInfoReturnable<Boolean> cir) {
        // This is a reference comparison, so only the exact entry held in MelriBex.ENERGETIC
        // matches.
        if (((class_1293) (Object) this).method_5579() == MelriBex.ENERGETIC) {
            cir.setReturnValue(false);
        }
    }
}
