/*
 * Lets a riding stamina state veto its own set calls by asking the RidingController it was bound
 * to. MountRidingContextMixin supplies that controller through oak$bindMount. set then forwards
 * each numeric request to the controller's oak$blocks and cancels the write when it returns true.
 */
package dev.melribex.mixin;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState;

import dev.melribex.data.MountRidingProtection;
import dev.melribex.data.MountStaminaState;

import java.lang.ref.WeakReference;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SidedRidingState.class, remap = false)
public abstract class MountStaminaMixin implements MountStaminaState {
    /**
     * Held weakly: once the controller is collected, get() returns null and set runs unchanged.
     */
    @Unique private WeakReference<RidingController> oak$mount;

    @Override
    public void oak$bindMount(RidingController controller) {
        if (oak$mount == null || oak$mount.get() != controller) oak$mount = new WeakReference<>(controller);
    }

    @Inject(method = "set", at = @At("HEAD"), cancellable = true, remap = false)
    private void oak$preserve(Object requested, boolean forced, CallbackInfo ci) {
        RidingController controller = oak$mount == null ? null : oak$mount.get();
        // Unbound states and non-numeric values skip the check entirely.
        if (controller == null || !(requested instanceof Number next)) return;
        if (((MountRidingProtection) controller).oak$blocks((SidedRidingState<?>) (Object) this, next.floatValue(), forced))
            ci.cancel();
    }
}
