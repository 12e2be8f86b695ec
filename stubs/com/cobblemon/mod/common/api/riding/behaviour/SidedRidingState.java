// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// One value of a ride's state, such as stamina; set() is where every write goes.
package com.cobblemon.mod.common.api.riding.behaviour;

public class SidedRidingState<T> {
	private T value;

	public SidedRidingState(T value) {
		this.value = value;
	}

	public T get() { return value; }

	public void set(T value, boolean forced) { this.value = value; }
}
