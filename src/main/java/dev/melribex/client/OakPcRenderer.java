/*
 * Renders the parcel item for a PC block entity's kind as a scaled item model on the block, turned
 * to the block's facing and lit from the position in front of it, only while the entity holds a
 * token.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.block.OakPcBlock;
import dev.melribex.block.OakPcBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

@Environment(EnvType.CLIENT)
public final class OakPcRenderer implements class_827<OakPcBlockEntity> {
    private final class_918 items;

    public OakPcRenderer(class_5614.class_5615 context) {
        items = context.method_43335();
    }

    @Override
    public void method_3569(OakPcBlockEntity entity, float delta, class_4587 matrices,
                       class_4597 consumers, int light, int overlay) {
        // Returning before the push keeps the matrix stack balanced.
        if (entity.token() == null) {
            return;
        }
        matrices.method_22903();
        matrices.method_22904(0.5, 0, 0.5);
        // The yaw follows the block's facing, and any facing not listed gets 0.
        float yaw = switch (entity.method_11010().method_11654(OakPcBlock.FACING)) {
            case field_11034 -> -90;
            case field_11035 -> 180;
            case field_11039 -> 90;
            default -> 0;
        };
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        // This comes after the rotation, so the lift and inward shift are in the block's own frame
        // and turn with its facing.
        matrices.method_22904(0, 0.542, -0.295);
        matrices.method_22905(0.56F, 0.56F, 0.56F);
        // Replaces the passed-in light with light sampled at the neighbouring position the block
        // faces; with no world, the passed-in light is kept.
        if (entity.method_10997() != null) {
            light = class_761.method_23794(entity.method_10997(),
                entity.method_11016().method_10093(entity.method_11010().method_11654(OakPcBlock.FACING)));
        }
        items.method_23178(new class_1799(MelriBex.parcelItem(entity.kind())), class_811.field_4315,
            light, overlay, matrices, consumers, entity.method_10997(), 0);
        matrices.method_22909();
    }
}
