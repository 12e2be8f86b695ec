/*
 * At the start of dropAll, calls keepOnDeath on the MelriBex service for the owning player, so it
 * runs before any items leave the inventory. Only owners that are class_3222 instances trigger it.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1661.class)
public abstract class PlayerInventoryMixin {
    @Shadow
    @Final
    public class_1657 field_7546;

    @Inject(method = "dropAll", at = @At("HEAD"))
    private void oak$preservePackage(CallbackInfo ci) {
        // Owners that are not class_3222 skip the call.
        if (field_7546 instanceof class_3222 serverPlayer) {
            MelriBex.service(serverPlayer.method_5682()).keepOnDeath(serverPlayer);
        }
    }
}
