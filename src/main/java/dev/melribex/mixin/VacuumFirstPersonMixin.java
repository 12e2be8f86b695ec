/*
 * Client-side mixin that replaces first-person rendering of a held field vacuum with
 * VacuumHeldRenderer, while other items render as usual.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;
import dev.melribex.client.VacuumHeldRenderer;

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
public abstract class VacuumFirstPersonMixin {
    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"), cancellable = true)
    private void oak$renderPistol(class_742 player, float tickProgress,
            float pitch, class_1268 hand, float swingProgress, class_1799 stack, float equip,
            class_4587 matrices, class_4597 vertices,
            int light, CallbackInfo ci) {
        // Runs at HEAD: when the stack is the field vacuum and player.method_31550() is false, the
        // custom renderer draws it using the swing and equip progress, and cancelling skips the
        // vanilla drawing for that hand; otherwise the method continues untouched.
        if (stack.method_31574(MelriBex.FIELD_VACUUM) && !player.method_31550()) {
            VacuumHeldRenderer.render(player, hand, stack, swingProgress, equip, matrices,
                    vertices, light);
            ci.cancel();
        }
    }
}
