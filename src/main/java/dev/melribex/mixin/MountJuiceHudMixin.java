/*
 * Overlays a stamina display on the mount jump bar. Each texture draw inside renderMountJumpBar
 * goes through unchanged. When the sprite path ends in jump_bar_background, its position and size
 * are stored in a value that the two injectors share for that call. At the end of the method, if a
 * box was recorded, MountJuiceHud.stamina draws over it, so the overlay follows wherever vanilla
 * placed the bar.
 */
package dev.melribex.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import dev.melribex.client.MountJuiceHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1316;
import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class MountJuiceHudMixin {
    @WrapOperation(
            method = "renderMountJumpBar",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawGuiTexture(Lnet/minecraft/util/Identifier;IIII)V")
    )
    private void oak$bar(class_332 context, class_2960 sprite, int x, int y, int width, int height,
                         Operation<Void> original, @Share("oak$bar") LocalRef<int[]> bounds) {
        // The original draw always runs first, so the overlay adds to the bar and replaces no
        // sprite.
        original.call(context, sprite, x, y, width, height);
        if (sprite.method_12832().endsWith("jump_bar_background"))
            bounds.set(new int[]{x, y, width, height});
    }

    @Inject(method = "renderMountJumpBar", at = @At("TAIL"))
    private void oak$outline(class_1316 mount, class_332 context, int x, CallbackInfo ci,
                             @Share("oak$bar") LocalRef<int[]> bounds) {
        // box stays null when no background sprite was drawn in this call, and then nothing extra
        // is drawn.
        var box = bounds.get();
        if (box != null) MountJuiceHud.stamina(context, box[0], box[1], box[2], box[3]);
    }
}
