// Stand-in for Cobblemon's spawn bucket, written from the mod's needs (not from Cobblemon's source).
// A bucket is known by its name: common, uncommon, rare or ultra-rare.
package com.cobblemon.mod.common.api.spawning;

public final class SpawnBucket {
	private final String name;

	public SpawnBucket(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
