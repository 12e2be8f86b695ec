/*
 * Takes over first-person drawing of an AppleJuiceItem while a drink is in progress. When
 * JuiceDrinkAnimation reports a positive amount for that hand, JuiceHeldRenderer draws the item
 * with the same inputs and the vanilla render is cancelled. Otherwise the normal held-item
 * rendering runs unchanged.
 */
package dev.melribex.mixin;

import dev.melribex.client.JuiceDrinkAnimation;
import dev.melribex.client.JuiceHeldRenderer;
import dev.melribex.item.AppleJuiceItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class JuiceFirstPersonMixin {
    @Inject(
            method = "renderFirstPersonItem",
            at = @At("HEAD"),
            cancellable = true
    )
    private void oak$drinkThroughStraw(
            class_742 player,
            float tickDelta,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 stack,
            float equipProgress,
            class_4587 matrices,
            class_4597 vertices,
            int light,
            CallbackInfo ci
    ) {
        if (!(stack.method_7909() instanceof AppleJuiceItem)) return;
        // An amount of zero or below means no drink is animating, so returning here lets the
        // vanilla path draw the item.
        if (JuiceDrinkAnimation.amount(player, hand, tickDelta) <= 0.0f) return;

        JuiceHeldRenderer.render(
                player,
                hand,
                stack,
                tickDelta,
                swingProgress,
                equipProgress,
                matrices,
                vertices,
                light
        );
        // Cancelling after the custom draw keeps the item from also being drawn by the original
        // method.
        ci.cancel();
    }
}
