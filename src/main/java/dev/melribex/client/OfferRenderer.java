/*
 * Draws one shop offer as a 112 by 37 tile showing its icon, name, total quantity, cost and
 * selection state, and resolves its display name. The variant's first stack supplies the icon and,
 * when needed, the name, so each variant must hold at least one stack.
 */
package dev.melribex.client;

import dev.melribex.network.OakPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class OfferRenderer {
    private OfferRenderer() {}

    public static class_2561 name(OakPayloads.Entry entry, OakPayloads.Variant variant) {
        // This key is translated with the first stack's count as its argument, while an empty name
        // falls back to that stack's own item name.
        if (entry.name().equals("oak.offer.random_tm_bundle")) {
            return class_2561.method_43469(entry.name(), variant.stacks().getFirst().method_7947());
        }
        return entry.name().isEmpty() ? variant.stacks().getFirst().method_7964()
            : class_2561.method_43471(entry.name());
    }

    public static void draw(class_332 ctx, class_327 font, OakPayloads.Entry entry, OakPayloads.Variant variant,
                            int x, int y, boolean selected, boolean affordable, boolean hovered) {
        // Selection wins over hover, and hover highlights only affordable offers.
        int fill = selected ? 0xFFD1DBAD : (hovered && affordable) ? 0xFFE4D5AE : 0xFFC3AD85;
        ctx.method_25294(x, y, x + 112, y + 37, fill);
        ctx.method_25294(x, y + 36, x + 112, y + 37, 0xFF806A48);
        if (selected) ctx.method_49601(x, y, 112, 37, 0xFF526842);
        class_1799 stack = variant.stacks().getFirst();
        ctx.method_51427(stack, x + 4, y + 9);
        // The quantity sums every stack, so stacks of 16 and 16 show 32, while the icon shows only
        // the first stack.
        int count = variant.stacks().stream().mapToInt(class_1799::method_7947).sum();
        ctx.method_51433(font, font.method_27523(name(entry, variant).getString(), 83), x + 25, y + 5, 0xFF342D25,
            false);
        ctx.method_51439(font, class_2561.method_43469("oak.gui.quantity", count), x + 25, y + 22, 0xFF584931,
            false);
        ParcelRenderer.texture(ctx, "oak_points", x + 79, y + 20, 12, 12, 27, 28);
        ctx.method_51433(font, Integer.toString(entry.cost()), x + 94, y + 23, 0xFF34472D, false);
        // This is drawn after the content so it dims the whole tile, and the selected mark drawn
        // next stays undimmed.
        if (!affordable) ctx.method_25294(x, y, x + 112, y + 37, 0x88766C59);
        if (selected) {
            ctx.method_51439(font, class_2561.method_43471("oak.gui.selected_mark"), x + 100, y + 4, 0xFF3E6034,
                false);
        }
    }

}
