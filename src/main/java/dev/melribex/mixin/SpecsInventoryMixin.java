/*
 * Draws POKE_SPECS stacks in GUI item slots as a flat 16x16 texture instead of the usual item
 * rendering. The normal draw is then cancelled for those stacks, and every other stack is drawn as
 * usual.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
abstract class SpecsInventoryMixin {
    @Unique
    private static final class_2960 OAK_FRONT = MelriBex.id("textures/item/poke_specs.png");

    @Inject(
            method = "drawItem(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/world/World;Lnet/minecraft/item/ItemStack;IIII)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void oak$frontTexture(
            class_1309 entity,
            class_1937 world,
            class_1799 stack,
            int x,
            int y,
            int seed,
            int z,
            CallbackInfo ci
    ) {
        if (!stack.method_31574(MelriBex.POKE_SPECS)) {
            return;
        }
        class_332 context = (class_332) (Object) this;
        context.method_51452();
        context.method_51448().method_22903();
        // Translating z by 150 lifts the icon toward the viewer, so it draws over anything at
        // lower depth in the slot.
        context.method_51448().method_46416(0.0F, 0.0F, 150.0F);
        // This takes the 8x8 region at u,v 0,0 of a 16x16 texture and stretches it to a 16x16 box
        // at x,y. In other words, the top-left quarter of the image fills the slot.
        context.method_25293(OAK_FRONT, x, y, 16, 16, 0.0F, 0.0F, 8, 8, 16, 16);
        context.method_51448().method_22909();
        // The pop restores the matrix before cancelling, and cancelling stops the vanilla draw of
        // this stack.
        ci.cancel();
    }
}
