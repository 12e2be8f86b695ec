/*
 * Renders the bank, or the interface bars alone, into a GUI draw context using a perspective
 * projection and world-style lighting, then restores the render state. metrics computes an integer
 * scale and a centred offset for a W by H layout. The first-person pose uses that scale to size
 * the model.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

@Environment(EnvType.CLIENT)
public final class EvBankHeldRenderer {
    public static final int W = 462;
    public static final int H = 396;

    @Environment(EnvType.CLIENT)
    public record Metrics(double left, double top, double scale) {}

    private EvBankHeldRenderer() {
    }

    public static Metrics metrics() {
        class_310 c = class_310.method_1551();
        double gui = c.method_22683().method_4495();
        // factor is the largest whole multiple of W by H that fits the window, at least 1. For
        // example, 1920 by 1080 gives min(4.16, 2.73), floored to 2, with a left edge of (1920 -
        // 924) / 2 = 498 before dividing by the GUI scale.
        int factor = Math.max(1, (int) Math.floor(Math.min(
                c.method_22683().method_4489() / (double) W,
                c.method_22683().method_4506() / (double) H)));
        return new Metrics(
                Math.floor((c.method_22683().method_4489() - W * factor) / 2D) / gui,
                Math.floor((c.method_22683().method_4506() - H * factor) / 2D) / gui,
                factor / gui);
    }

    public static void draw(class_332 context, class_1799 stack, float open, float delta, boolean screen) {
        draw(context, stack, open, delta, screen, false);
    }

    /// Draws the interface bars in the focused bank pose when any are present.
    static void drawBars(class_332 context, float delta) {
        if (EvBankInterfaceBars.count() > 0) draw(context, class_1799.field_8037, 1F, delta, true, true);
    }

    private static void draw(
            class_332 context, class_1799 stack, float open, float delta, boolean screen, boolean bars
    ) {
        class_310 c = class_310.method_1551();
        if (c.field_1724 == null) return;
        // Pending GUI geometry is flushed first so it draws under the GUI projection before that
        // projection is replaced.
        context.method_51452();
        // The projection and its vertex sorting are saved so finally can restore them.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        class_8251 sorting = RenderSystem.getVertexSorting();
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        try {
            EvBankLighting.view(modelView);
            RenderSystem.applyModelViewMatrix();
            EvBankLighting.world();
            RenderSystem.setProjectionMatrix(
                    new Matrix4f().perspective(
                            (float) Math.toRadians(EvBankFirstPersonRenderer.FOV),
                            (float) c.method_22683().method_4489() / c.method_22683().method_4506(),
                            0.05F, 100F),
                    class_8251.field_43361);
            class_4587 matrices = EvBankLighting.matrices();
            int light = EvBankLighting.light(delta);
            if (bars) {
                // Bars are drawn in the fully focused pose, matching the screen's final position.
                matrices.method_34425(EvBankFirstPersonRenderer.pose(1F));
                EvBankInterfaceBars.render(matrices, context.method_51450(), light);
            } else {
                EvBankFirstPersonRenderer.render(
                        c.field_1724, stack, open, EvBankClient.focus(delta), matrices,
                        context.method_51450(), light, screen && EvBankClient.uiReady());
            }
            // The bank geometry is flushed while the perspective projection is still active.
            context.method_51452();
        } finally {
            // The model-view, projection, sorting and lighting are restored even if rendering
            // throws, so later GUI drawing is unaffected.
            modelView.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(projection, sorting);
            class_308.method_24211();
        }
    }
}
