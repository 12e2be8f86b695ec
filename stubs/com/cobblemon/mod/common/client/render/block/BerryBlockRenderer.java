// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// Draws nothing in the stand-in.
package com.cobblemon.mod.common.client.render.block;

import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_827;

/**
 * Each method returns at once, writing nothing into any given buffer.
 */
public class BerryBlockRenderer implements class_827<BerryBlockEntity> {
	@Override public void method_3569(BerryBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 consumers, int light, int overlay) {
	}

	public void renderAdultToBuffer(BerryBlockEntity entity, class_4587 matrices, int light, int overlay, class_4588 consumer) {
	}

	public void renderBabyToBuffer(BerryBlockEntity entity, class_4587 matrices, int light, int overlay, class_4588 consumer) {
	}
}
