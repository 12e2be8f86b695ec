/*
 * On the client, replaces the sprite looked up for the energetic effect with a per-flavor texture,
 * so its icon follows the flavor index stored on the local player. Lookups for every other effect
 * pass through untouched.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;
import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_1060;
import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4074;
import net.minecraft.class_4075;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_4074.class)
public abstract class EnergyIconMixin extends class_4075 {
    /**
     * This constructor exists only so the class compiles as a subclass of class_4075.
     */
    protected EnergyIconMixin(class_1060 textures, class_2960 atlas, class_2960 sources) {
        super(textures, atlas, sources);
    }

    @Inject(method = "getSprite(Lnet/minecraft/registry/entry/RegistryEntry;)Lnet/minecraft/client/texture/Sprite;", at = @At("HEAD"), cancellable = true)
    private void oak$appleIcon(class_6880<class_1291> effect, CallbackInfoReturnable<class_1058> cir) {
        // For other effects no return value is set, so the original lookup runs as normal.
        if (!effect.equals(MelriBex.ENERGETIC)) {
            return;
        }
        // The local player field can be null when no player exists; the instanceof test then fails
        // and apple is used.
        class_746 player = class_310.method_1551().field_1724;
        JuiceFlavor flavor = player instanceof EnergyPlayerState state
                ? JuiceFlavor.fromIndex(state.oak$getJuiceFlavor())
                : JuiceFlavor.APPLE;
        // The sprite id is "energetic_" followed by the flavor's itemId(). Setting a return value
        // at HEAD cancels the original lookup.
        cir.setReturnValue(method_18667(MelriBex.id("energetic_" + flavor.itemId())));
    }
}
