/*
 * Hooks the client HUD's food bar so each texture draw inside renderFood is followed by a call to
 * EnergyHungerOverlay with the same sprite and bounds.
 */
package dev.melribex.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.melribex.client.EnergyHungerOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class EnergyHungerHudMixin {
    /**
     * Wraps every texture draw in renderFood. The original always runs, then EnergyHungerOverlay
     * outlines the food sprite while Energetic is active.
     */
    @WrapOperation(
            method = "renderFood",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V")
    )
    private void oak$food(class_332 context, class_2960 sprite, int x, int y, int width, int height, Operation<Void> original) {
        // The vanilla draw runs first, so anything the overlay draws lands on top of the food
        // icon.
        original.call(context, sprite, x, y, width, height);
        // Gets the exact sprite and coordinates of that draw, so any outline lines up with its
        // icon.
        EnergyHungerOverlay.draw(context, sprite, x, y, width, height);
    }
}
