// Stand-in for Cobblemon's spawn pools, written from the mod's needs (not from Cobblemon's source).
// The world spawn pool, read from the classpath resources data/cobblemon/spawn_pool_world/*.json.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

public final class CobblemonSpawnPools {
	public static final SpawnPool WORLD_SPAWN_POOL = SpawnPool.load("spawn_pool_world");

	private CobblemonSpawnPools() {
	}
}
