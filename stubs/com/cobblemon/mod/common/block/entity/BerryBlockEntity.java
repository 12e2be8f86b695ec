// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.CobblemonBlockEntities;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class BerryBlockEntity extends class_2586 {
	public BerryBlockEntity(class_2338 pos, class_2680 state) {
		super(CobblemonBlockEntities.BERRY, pos, state);
	}
}
