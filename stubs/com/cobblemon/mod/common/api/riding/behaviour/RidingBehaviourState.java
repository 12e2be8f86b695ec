// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.riding.behaviour;

public class RidingBehaviourState {
	private final SidedRidingState<Float> stamina = new SidedRidingState<>(1.0F);

	public SidedRidingState<Float> getStamina() { return stamina; }
}
