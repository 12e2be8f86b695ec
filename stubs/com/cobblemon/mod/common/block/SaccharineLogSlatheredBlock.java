// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.class_2248;

public class SaccharineLogSlatheredBlock extends class_2248 {
	public SaccharineLogSlatheredBlock(class_2251 settings) {
		super(settings);
	}

	@Override protected MapCodec<? extends SaccharineLogSlatheredBlock> method_53969() { return method_54094(SaccharineLogSlatheredBlock::new); }
}
