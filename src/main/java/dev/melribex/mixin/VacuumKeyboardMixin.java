/*
 * Client-side mixin that offers each key event to VacuumInput.keyboard before the keyboard
 * handler's own onKey logic runs.
 */
package dev.melribex.mixin;

import dev.melribex.client.VacuumInput;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_309.class, priority = 1100)
public abstract class VacuumKeyboardMixin {
    @Shadow @Final private class_310 field_1678;

    /** Swallows key events that the vacuum input consumes. */
    @Inject(method = "onKey", at = @At("HEAD"), cancellable = true)
    private void oak$captureMenu(long window, int key, int scan, int action,
            int modifiers, CallbackInfo ci) {
        // A true result cancels onKey at its head, so the event never reaches the remaining key
        // handling; the modifiers argument is not passed to VacuumInput.
        if (VacuumInput.keyboard(field_1678, window, key, scan, action)) ci.cancel();
    }
}
