// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A Pokémon model: profile scale 1 at the origin; it has no parts, so it emits no vertices.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

public class PosableModel {
	public void setContext(RenderContext context) {
	}

	public void applyAnimations(class_1297 entity, FloatingState state, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
	}

	public Float getProfileSummaryScale() { return null; }

	public float getProfileScale() { return 1F; }

	public class_243 getProfileSummaryTranslation() { return null; }

	public class_243 getProfileTranslation() { return class_243.field_1353; }

	public void render(RenderContext context, class_4587 matrices, class_4588 consumer, int light, int overlay, int color) {
	}

	public void setDefault() {
	}
}
