/*
 * After the client network handler finishes onBlockEntityUpdate, passes the packet's method_11293
 * value to SpecsClient.blockEntityChanged. Injecting at TAIL means SpecsClient runs after the
 * handler's own processing.
 */
package dev.melribex.mixin;

import dev.melribex.client.SpecsClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2622;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
abstract class SpecsBlockEntityUpdateMixin {
    @Inject(method = "onBlockEntityUpdate", at = @At("TAIL"))
    private void oak$fruitData(class_2622 packet, CallbackInfo ci) {
        SpecsClient.blockEntityChanged(packet.method_11293());
    }
}
