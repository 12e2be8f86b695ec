/*
 * Reports block changes in a chunk to SpecsClient.blockChanged, passing the position, the state
 * returned by setBlockState and the state passed in. It only does this when the chunk's world has
 * field_9236 set.
 */
package dev.melribex.mixin;

import dev.melribex.client.SpecsClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_2818.class)
abstract class SpecsBlockUpdateMixin {
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void oak$changed(
            class_2338 pos,
            class_2680 state,
            boolean moved,
            CallbackInfoReturnable<class_2680> ci
    ) {
        class_2818 chunk = (class_2818) (Object) this;
        // Calls on worlds without field_9236 set are skipped. So are calls where setBlockState
        // returned null, so SpecsClient never receives a null previous state.
        if (chunk.method_12200().field_9236 && ci.getReturnValue() != null) {
            SpecsClient.blockChanged(pos, ci.getReturnValue(), state);
        }
    }
}
