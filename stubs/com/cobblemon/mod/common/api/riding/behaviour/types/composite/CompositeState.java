// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.riding.behaviour.types.composite;

import com.cobblemon.mod.common.api.riding.behaviour.RidingBehaviourState;

/**
 * Holds two separate riding states beside its own inherited stamina.
 */
public class CompositeState extends RidingBehaviourState {
	private final RidingBehaviourState defaultState = new RidingBehaviourState();
	private final RidingBehaviourState alternateState = new RidingBehaviourState();

	public RidingBehaviourState getDefaultBehaviourState() { return defaultState; }

	public RidingBehaviourState getAlternateBehaviourState() { return alternateState; }
}
