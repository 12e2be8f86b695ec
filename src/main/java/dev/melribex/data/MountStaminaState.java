/*
 * Hook that attaches a riding controller to the implementing object.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.api.riding.behaviour.RidingController;

public interface MountStaminaState {
    void oak$bindMount(RidingController controller);
}
