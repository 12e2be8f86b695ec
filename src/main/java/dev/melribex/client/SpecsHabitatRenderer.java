/*
 * Replaces the habitat block-entity renderer. While specs are worn, it draws the block's plain
 * model through the block renderer and reaches farther; otherwise it defers to the wrapped
 * original renderer.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.block.habitat.HabitatBlockEntity;
import com.cobblemon.mod.common.client.render.block.HabitatBlockRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_5819;
import net.minecraft.class_827;

@Environment(EnvType.CLIENT)
final class SpecsHabitatRenderer implements class_827<HabitatBlockEntity> {
    private final HabitatBlockRenderer original;
    SpecsHabitatRenderer(class_5614.class_5615 context) { original = new HabitatBlockRenderer(context); }

    /**
     * While active, the range is the option value times 16 plus 32 blocks, so a value of 12 gives
     * 224.
     */
    @Override public int method_33893() { return SpecsClient.active()
            ? class_310.method_1551().field_1690.method_38521() * 16 + 32 : original.method_33893(); }

    public void render(HabitatBlockEntity entity, float delta, class_4587 matrices, class_4597 buffers,
                       int light, int overlay) {
        class_310 client = class_310.method_1551();
        // Entities without a world fall through to the original renderer. The random is seeded
        // from the packed position, so the model renders identically every frame.
        if (SpecsClient.active() && entity.method_10997() != null) {
            client.method_1541().method_3355(entity.method_11010(), entity.method_11016(), entity.method_10997(), matrices,
                    buffers.getBuffer(class_1921.method_23581()), false,
                    class_5819.method_43049(entity.method_11016().method_10063()));
            return;
        }
        original.render(entity, delta, matrices, buffers, light, overlay);
    }

    @Override public void method_3569(HabitatBlockEntity entity, float delta, class_4587 matrices, class_4597 buffers,
                                      int light, int overlay) {
        // Both entry points route through render, so the specs check applies to either one.
        render(entity, delta, matrices, buffers, light, overlay);
    }
}
