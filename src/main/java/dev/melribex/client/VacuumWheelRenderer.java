/*
 * Draws a three-way selection wheel around the origin of the GUI pose: three ring segments,
 * separated by gaps, around a textured centre disc. For each side draw stacks a dropped shadow, a
 * coloured rim, a dark inner band, a textured fill and, on the current side, a highlight band;
 * sector cuts each arc into triangles and vertex colours every corner with a top-to-bottom
 * gradient.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.data.VacuumRules;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT) final class VacuumWheelRenderer {
    private static final class_2960 BUTTON = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_button.png");
    private static final class_2960 PANEL = class_2960.method_60655("cobblemon", "textures/gui/pokedex/pokedex_screen.png");
    private static final class_2960 CENTER = class_2960.method_60655("cobblemon", "textures/gui/pc/portrait_background.png");
    /**
     * R is the outer radius, INNER the segment inner radius, DISC the centre disc radius, and SEG
     * both the half-gap in degrees between segments and the shadow drop.
     */
    private static final double R = VacuumRules.WHEEL_OUTER, INNER = VacuumRules.WHEEL_INNER, DISC = 31, SEG = 3;
    private VacuumWheelRenderer() {}

    /**
     * selected and current are side indices 0 to 2; any other value matches no side. Later sectors
     * are drawn over earlier ones.
     */
    static void draw(class_332 ctx, int selected, int current) {
        ctx.method_51452(); RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34543);
        Matrix4f matrix = ctx.method_51448().method_23760().method_23761();
        for (int side = 0; side < 3; side++) {
            boolean hot = side == selected, cur = side == current;
            // Each side spans 120° less SEG degrees at each end: side 0 runs from -147° to -33°,
            // side 1 from -27° to 87°, side 2 from 93° to 207°.
            double a0 = Math.toRadians(-150 + side * 120 + SEG), a1 = Math.toRadians(-30 + side * 120 - SEG);
            // Shadow: one flat colour, shifted down SEG units.
            sector(matrix, BUTTON, a0, a1, INNER, R, SEG, 0xFF08151d, 0xFF08151d, false);
            int top = hot ? 0xFFb7e4e9 : cur ? 0xFF72c6c7 : 0xFF65828c;
            sector(matrix, BUTTON, a0, a1, INNER, R, 0, top, 0xFF172f3a, false);
            sector(matrix, BUTTON, a0 + .007, a1 - .007, INNER + 1, R - 2, 0, 0xFF1c3543, 0xFF10232f, false);
            sector(matrix, PANEL, a0 + .012, a1 - .012, INNER + 3, R - 4, 0, hot ? 0xFF66afce : cur ? 0xFF40839e : 0xFF345d78, hot ? 0xFF528fac : cur ? 0xFF336d85 : 0xFF294c65, true);
            // Thin band from INNER+1 to INNER+3, drawn only on the current side.
            if (cur) sector(matrix, BUTTON, a0 + .10, a1 - .10, INNER + 1, INNER + 3, 0, 0xFF9cf5dd, 0xFF54abad, false);
        }
        sector(matrix, BUTTON, 0, Math.PI * 2, 0, INNER - 2, 1, 0xFF0a1822, 0xFF0a1822, false);
        sector(matrix, BUTTON, 0, Math.PI * 2, DISC, INNER - 2, 0, 0xFF709ba9, 0xFF284657, false);
        RenderSystem.setShaderTexture(0, CENTER);
        class_287 buffers = class_289.method_1348().method_60827(class_293.class_5596.field_27379, class_290.field_1575);
        for (int i = 0; i < 32; i++) {
            double a = i * Math.PI / 16, b = (i + 1) * Math.PI / 16;
            center(buffers, matrix, 0, 0); center(buffers, matrix, DISC * Math.cos(a), DISC * Math.sin(a)); center(buffers, matrix, DISC * Math.cos(b), DISC * Math.sin(b));
        }
        class_286.method_43433(buffers.method_60800());
        RenderSystem.enableCull(); RenderSystem.disableBlend();
    }

    private static void center(class_287 b, Matrix4f m, double x, double y) {
        // Dividing by 66 maps -33..33 onto 0..1, so the disc of radius 31 samples from about 0.03
        // to 0.97.
        b.method_22918(m, (float) x, (float) y, 0).method_22913((float) (0.5 + x / 66), (float) (0.5 + y / 66)).method_39415(0xFFbddae5);
    }

    /**
     * Each slice is at most 6° and takes two triangles; a 1.79-radian arc gives 1.79 / 0.1047 ≈
     * 17.1, rounded up to 18 slices, and max keeps one slice for an empty span.
     */
    private static void sector(Matrix4f m, class_2960 texture, double a0, double a1, double r0, double r1, double yOffset, int top, int bottom, boolean pattern) {
        RenderSystem.setShaderTexture(0, texture);
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27379, class_290.field_1575);
        int steps = Math.max(1, (int) Math.ceil((a1 - a0) / Math.toRadians(6)));
        for (int i = 0; i < steps; i++) {
            double sa = a0 + (a1 - a0) * i / steps, sb = a0 + (a1 - a0) * (i + 1) / steps;
            double c0 = Math.cos(sa), s0 = Math.sin(sa), c1 = Math.cos(sb), s1 = Math.sin(sb);
            vertex(b, m, r0 * c0, r0 * s0, yOffset, top, bottom, pattern); vertex(b, m, r1 * c0, r1 * s0, yOffset, top, bottom, pattern); vertex(b, m, r1 * c1, r1 * s1, yOffset, top, bottom, pattern);
            vertex(b, m, r0 * c0, r0 * s0, yOffset, top, bottom, pattern); vertex(b, m, r1 * c1, r1 * s1, yOffset, top, bottom, pattern); vertex(b, m, r0 * c1, r0 * s1, yOffset, top, bottom, pattern);
        }
        class_286.method_43433(b.method_60800());
    }

    private static void vertex(class_287 buffers, Matrix4f matrix, double x, double y, double yOffset, int top, int bottom, boolean pattern) {
        // g is 0 at y = -R and 1 at y = R, clamped outside; using y before yOffset keeps a
        // shadow's gradient aligned. At y = 0 each RGB channel is the average of top and bottom,
        // and alpha is always opaque.
        double g = Math.max(0, Math.min(1, (y + R) / (R * 2)));
        int color = 0xFF000000;
        for (int shift : new int[]{16, 8, 0}) color |= (int) Math.round((top >> shift & 255) * (1 - g) + (bottom >> shift & 255) * g) << shift;
        // Without a pattern every vertex samples one fixed point; with one, -R..R maps to u
        // 30/345..165/345 and v 40/207..185/207.
        float u = pattern ? (float) ((30 + (x + R) / (R * 2) * 135) / 345) : 0.421875f;
        float v = pattern ? (float) ((40 + (y + R) / (R * 2) * 145) / 207) : 0.023809524f;
        buffers.method_22918(matrix, (float) x, (float) (y + yOffset), 0).method_22913(u, v).method_39415(color);
    }
}
