// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;

/**
 * A plain block declaring one state property and no behaviour.
 */
public class NutBushBlock extends class_2248 {
	public NutBushBlock(class_2251 settings) {
		super(settings);
	}

	@Override protected MapCodec<? extends NutBushBlock> method_53969() { return method_54094(NutBushBlock::new); }

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }
}
