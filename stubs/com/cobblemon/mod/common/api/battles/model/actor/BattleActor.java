// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// One party in a battle: a player or a wild Pokémon.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.BattleSide;
import net.minecraft.class_3222;

public class BattleActor {
	private final class_3222 player;
	public BattleSide side;

	public BattleActor(class_3222 player) {
		this.player = player;
	}

	public class_3222 player() { return player; }

	public BattleSide getSide() { return side; }
}
