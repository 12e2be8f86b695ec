// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.riding.behaviour;

public class ActiveRidingContext {
	private final RidingBehaviourState state;

	public ActiveRidingContext(RidingBehaviourState state) {
		this.state = state;
	}

	public RidingBehaviourState getState() { return state; }
}
