// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// Draws nothing in the stand-in.
package com.cobblemon.mod.common.client.render.block;

import com.cobblemon.mod.common.block.habitat.HabitatBlockEntity;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

/**
 * Ignores its context; method_3569 forwards to render, which returns at once.
 */
public class HabitatBlockRenderer implements class_827<HabitatBlockEntity> {
	public HabitatBlockRenderer(class_5614.class_5615 context) {
	}

	public void render(HabitatBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 consumers, int light, int overlay) {
	}

	@Override public void method_3569(HabitatBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 consumers, int light, int overlay) {
		render(entity, tickDelta, matrices, consumers, light, overlay);
	}
}
