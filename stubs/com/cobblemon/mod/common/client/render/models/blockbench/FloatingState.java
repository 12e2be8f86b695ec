// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The pose state of a Pokémon drawn outside the world.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.entity.PoseType;

import java.util.Set;

public class FloatingState {
	public void setCurrentAspects(Set<String> aspects) {
	}

	public void updateAge(int age) {
	}

	public void setCurrentModel(PosableModel model) {
	}

	public void setPoseToFirstSuitable(PoseType pose) {
	}
}
