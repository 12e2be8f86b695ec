/*
 * Hook for deciding whether a riding state's stamina change is blocked.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState;

public interface MountRidingProtection {
    boolean oak$blocks(SidedRidingState<?> state, float currentStamina, boolean consistent);
}
