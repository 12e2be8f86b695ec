// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// Hearty grains: a two-block crop.
package com.cobblemon.mod.common.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;

public class HeartyGrainsBlock extends class_2302 {
	public HeartyGrainsBlock(class_2251 settings) {
		super(settings, null);
	}

	@Override public MapCodec<? extends HeartyGrainsBlock> method_53969() { return method_54094(HeartyGrainsBlock::new); }

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { super.method_9515(builder); builder.method_11667(class_2741.field_12533); }
}
