// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The Cobblemon block entity types the mod looks for.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.block.habitat.HabitatBlockEntity;
import net.minecraft.class_2591;

import java.util.Set;

public final class CobblemonBlockEntities {
	public static final class_2591<HabitatBlockEntity> HABITAT_BLOCK = new class_2591<>(HabitatBlockEntity::new, Set.of());
	public static final class_2591<BerryBlockEntity> BERRY = new class_2591<>(BerryBlockEntity::new, Set.of());
}
