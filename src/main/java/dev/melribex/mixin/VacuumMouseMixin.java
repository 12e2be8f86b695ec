/*
 * Client-side mixin that offers each mouse button event to VacuumInput.mouse before the mouse
 * handler's own onMouseButton logic runs.
 */
package dev.melribex.mixin;

import dev.melribex.client.VacuumInput;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_312.class, priority = 1100)
public abstract class VacuumMouseMixin {
    @Shadow @Final private class_310 field_1779;

    /** Swallows mouse button events that the vacuum input consumes. */
    @Inject(method = "onMouseButton", at = @At("HEAD"), cancellable = true)
    private void oak$captureMenu(long window, int button, int action, int modifiers,
            CallbackInfo ci) {
        // A true result cancels onMouseButton at its head, so the click never reaches the
        // remaining handling; the modifiers argument is not passed to VacuumInput.
        if (VacuumInput.mouse(field_1779, window, button, action)) ci.cancel();
    }
}
