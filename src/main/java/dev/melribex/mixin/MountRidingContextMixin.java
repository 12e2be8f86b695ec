/*
 * Binds each riding stamina state to its RidingController and decides whether a stamina write is
 * refused while MountJuiceService reports the mount as active. Every getContext return rebinds the
 * states, so the stamina hook in MountStaminaMixin can reach this controller. oak$blocks then
 * checks each requested value against the stamina snapshot held in oak$stamina.
 */
package dev.melribex.mixin;

import com.cobblemon.mod.common.api.riding.behaviour.ActiveRidingContext;
import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;
import com.cobblemon.mod.common.api.riding.behaviour.RidingController;
import com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState;
import com.cobblemon.mod.common.api.riding.behaviour.types.composite.CompositeState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import dev.melribex.data.MountJuiceRules;
import dev.melribex.data.MountRidingProtection;
import dev.melribex.data.MountStaminaState;
import dev.melribex.server.MountJuiceService;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RidingController.class, remap = false)
public abstract class MountRidingContextMixin implements MountRidingProtection {
    @Shadow(remap = false) @Final private PokemonEntity entity;
    @Shadow(remap = false) private ActiveRidingContext context;
    /**
     * True during a protected stretch. It is set on the first oak$blocks call with juice active
     * and cleared once the context is null or juice is no longer active.
     */
    @Unique private boolean oak$protecting;
    @Unique private float oak$stamina;

    @Inject(method = "getContext", at = @At("RETURN"), remap = false)
    private void oak$bind(CallbackInfoReturnable<ActiveRidingContext> ci) {
        ActiveRidingContext current = ci.getReturnValue();
        if (current != null) oak$bind(current.getState(), 0);
    }

    @Unique
    private void oak$bind(RidingBehaviourState state, int depth) {
        // Nesting is followed at most nine levels (depths 0 to 8), so a state that contains itself
        // cannot recurse forever.
        if (depth > 8) return;
        ((MountStaminaState) state.getStamina()).oak$bindMount((RidingController) (Object) this);
        if (state instanceof CompositeState composite) {
            oak$bind(composite.getDefaultBehaviourState(), depth + 1);
            oak$bind(composite.getAlternateBehaviourState(), depth + 1);
        }
    }

    @Override
    public boolean oak$blocks(SidedRidingState<?> state, float requested, boolean forced) {
        if (context == null || !MountJuiceService.active(entity)) {
            oak$protecting = false;
            return false;
        }
        // Only writes to the active state's stamina move the snapshot. Other bound states, such as
        // a composite's other branch, are checked against it but never update it.
        boolean current = state == context.getState().getStamina();
        if (!oak$protecting) {
            oak$stamina = context.getState().getStamina().get();
            oak$protecting = true;
        }
        // When method_37908().field_9236 is set and the write is forced, the write passes, and for
        // the active stamina it becomes the new snapshot.
        if (entity.method_37908().field_9236 && forced) {
            if (current) oak$stamina = requested;
            return false;
        }
        // A refused write leaves the snapshot unchanged, so later requests are still compared with
        // the last accepted value.
        if (MountJuiceRules.blocksDrain(oak$stamina, requested, true, entity.method_37908().field_9236, forced))
            return true;
        if (current) oak$stamina = requested;
        return false;
    }
}
