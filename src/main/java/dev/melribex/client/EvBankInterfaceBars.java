/*
 * Collects up to seven progress bars in a reusable pool and draws them as textured quads over the
 * open lid of the EV bank model. Callers reset the pool with begin(), register bars with add(),
 * then call render(). render() rotates by OPEN about the model's PIVOT and draws every bar twice:
 * once at full width in the empty layer, then clipped to its fill in the filled layer with the
 * bar's colour. Each bar is cut into two fixed-width end caps and a stretched middle, so its ends
 * keep their shape at any width.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_7833;

/** Progress bars drawn over the open lid of the EV bank model. */
@Environment(EnvType.CLIENT)
final class EvBankInterfaceBars extends class_1921 {
    @Environment(EnvType.CLIENT)
    private static final class Bar {
        int x, y, w, h, value, total, color;
    }

    /**
     * Fixed pool reused on every pass; slots at or past count keep old values and are not read.
     */
    private static final Bar[] BARS = new Bar[7];

    static {
        for (var i = 0; i < BARS.length; i++) BARS[i] = new Bar();
    }

    /**
     * Number of live slots in BARS, reset by begin() and read by render().
     */
    private static int count;

    private static final class_1921 EMPTY = layer("empty_progress_bar");
    private static final class_1921 FULL = layer("filled_progress_bar");

    private EvBankInterfaceBars() {
        super("unused", class_290.field_1576, class_293.class_5596.field_27382, 0, false, false, () -> {}, () -> {});
    }

    /**
     * Layer name and texture path both come from name, e.g. "empty_progress_bar" gives layer
     * oak_bank_lit_empty_progress_bar and textures/gui/ev_bank/bedrock/empty_progress_bar.png.
     */
    private static class_1921 layer(String name) {
        var texture = MelriBex.id("textures/gui/ev_bank/bedrock/" + name + ".png");
        return class_1921.method_24049(
                "oak_bank_lit_" + name,
                class_290.field_1580,
                class_293.class_5596.field_27382,
                4096,
                false,
                false,
                class_1921.class_4688.method_23598()
                        .method_34578(field_29452)
                        .method_34577(new class_4668.class_4683(texture, false, false))
                        .method_23608(field_21383)
                        .method_23611(field_21385)
                        .method_23603(field_21345)
                        .method_23604(field_21346)
                        .method_23616(field_21350)
                        .method_23617(false)
        );
    }

    static void begin() { count = 0; }
    static int count() { return count; }

    static void add(int x, int y, int w, int h, int value, int total, int color) {
        // An eighth add() without a begin() throws instead of overwriting a slot.
        if (count == BARS.length) throw new IllegalStateException("Too many EV bank bars");
        var bar = BARS[count++];
        bar.x = x; bar.y = y; bar.w = w; bar.h = h;
        bar.value = value; bar.total = total; bar.color = color;
    }

    static void render(class_4587 matrices, class_4597 buffers, int light) {
        // The pivot rotation is undone by the pop in finally, even if drawing throws.
        matrices.method_22903();
        try {
            var pivot = EvBankModelRenderer.PIVOT;
            matrices.method_46416(pivot[0], pivot[1], pivot[2]);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(EvBankModelRenderer.OPEN));
            matrices.method_46416(-pivot[0], -pivot[1], -pivot[2]);
            var empty = buffers.getBuffer(EMPTY);
            // Colour -1 sets every channel bit, so the empty bars use all channels at maximum.
            for (var i = 0; i < count; i++) bar(empty, matrices, BARS[i], BARS[i].w, -1, light);
            var full = buffers.getBuffer(FULL);
            for (var i = 0; i < count; i++) {
                var bar = BARS[i];
                // Fill is value/total of w, clamped to 0..w, and a total of 0 divides by 1.
                // Example: w 40, value 30, total 60 gives 20, and value 90 would clamp to 40.
                var width = Math.max(0.0f, Math.min(bar.w, bar.value * (float) bar.w / Math.max(1, bar.total)));
                bar(full, matrices, bar, width, bar.color, light);
            }
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * The left cap takes texture u 0–2, the middle stretches u 2–11 over w − 4, and the right cap
     * takes u 11–13; all three are clipped at bar.x + width.
     */
    private static void bar(class_4588 out, class_4587 matrices, Bar bar, float width, int color, int light) {
        piece(out, matrices, bar.x, bar.y, 2, bar.h, 0, 2, bar.x + width, color, light);
        piece(out, matrices, bar.x + 2, bar.y, bar.w - 4, bar.h, 2, 11, bar.x + width, color, light);
        piece(out, matrices, bar.x + bar.w - 2, bar.y, 2, bar.h, 11, 13, bar.x + width, color, light);
    }

    private static void piece(class_4588 out, class_4587 matrices, float x, float y, float w, float h, float u0, float u1, float limit, int color, int light) {
        // Clips this piece at limit, and a piece starting at or past limit draws nothing. Example:
        // x 10, w 20, width 5 gives limit 15, so the left cap (x 10, w 2) draws fully, the middle
        // (x 12, w 16) draws 3 units and the right cap (x 28) is skipped.
        var width = Math.min(w, limit - x);
        if (width <= 0) return;
        // Shrinks u1 in step with the clip so the visible part samples the same texels rather than
        // squeezing the whole slice. For the middle piece above, u1 = 2 + 9·3/16 ≈ 3.69.
        u1 = u0 + (u1 - u0) * width / w;
        vertex(out, matrices, x, y, u0, 0, color, light);
        vertex(out, matrices, x + width, y, u1, 0, color, light);
        vertex(out, matrices, x + width, y + h, u1, 5, color, light);
        vertex(out, matrices, x, y + h, u0, 5, color, light);
    }

    private static void vertex(class_4588 out, class_4587 matrices, float x, float y, float u, float v, int color, int light) {
        // Bar units map to model space as (15 − x/33)/16 and (16.5 − y/33)/16, so x 0 lands at
        // 0.9375 and each 33 units moves one sixteenth toward zero. u and v are divided by 13 and
        // 5, the pixel span piece() uses.
        out.method_22918(matrices.method_23760().method_23761(), (15 - x / 33) / 16, (16.5f - y / 33) / 16, 0.8046875f)
                .method_39415(color).method_22913(u / 13.0f, v / 5.0f).method_22922(class_4608.field_21444).method_60803(light).method_60831(matrices.method_23760(), 0, 0, -1);
    }
}
