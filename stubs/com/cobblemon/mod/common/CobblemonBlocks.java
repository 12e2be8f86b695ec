// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The Cobblemon blocks the mod looks for.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.Apricorn;
import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.NutBushBlock;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class CobblemonBlocks {
	/**
	 * Blocks get default settings here, unlike Cobblemon, whose blocks set their own hardness and
	 * sounds.
	 */
	public static final ApricornBlock RED_APRICORN = register("red_apricorn", new ApricornBlock(class_4970.class_2251.method_9637(), Apricorn.RED, () -> CobblemonItems.RED_APRICORN));
	public static final BerryBlock ORAN_BERRY = register("oran_berry", new BerryBlock(class_4970.class_2251.method_9637(), () -> CobblemonItems.ORAN_BERRY));
	public static final NutBushBlock GALARICA_NUT_BUSH = register("galarica_nut_bush", new NutBushBlock(class_4970.class_2251.method_9637()));

	private static <T extends class_2248> T register(String name, T block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("cobblemon", name), block);
	}
}
