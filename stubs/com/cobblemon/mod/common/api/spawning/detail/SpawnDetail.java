// Stand-in for Cobblemon's spawn detail, written from the mod's needs (not from Cobblemon's source).
// One spawn of a pool and the bucket it is drawn from.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;

public abstract class SpawnDetail {
	private final SpawnBucket bucket;

	protected SpawnDetail(SpawnBucket bucket) {
		this.bucket = bucket;
	}

	public SpawnBucket getBucket() {
		return bucket;
	}
}
