/*
 * Draws an opening parcel box on a GUI with a hand-rolled perspective projection. base paints the
 * inner faces of an open box, and flaps paints the four lid flaps at angles taken from an
 * OpeningAnimation, plus a fading seal. Both pass their 3D corners to quad, which projects them
 * onto the screen around the center of the X, Y, W, H area. Call base before flaps so the flaps
 * and seal paint over the interior.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.MelriBex;
import dev.melribex.data.ParcelKind;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public final class ParcelRenderer {
    /**
     * W and H match the box's 520 by 240 opening (corners at ±260 and ±120), so at depth zero the
     * box fills exactly that area. Its center, (270, 180), is where quad's projection is anchored.
     */
    public static final int WIDTH = 540, HEIGHT = 360, X = 10, Y = 60, W = 520, H = 240;
    private static final int SEAL_SIZE = 56;
    /**
     * CAMERA is the eye distance used by quad, so every z must stay below 520. DEPTH pushes the
     * box floor back to a scale of 520 / 760, about 0.68.
     */
    private static final float CAMERA = 520, DEPTH = -240;
    private record Point(float x, float y, float z) {}
    private record Flap(String texture, Point[] corners, float depth) {}

    private ParcelRenderer() {}

    /**
     * Draws the whole texW by texH image from textures/gui/<name>.png, stretched into the w by h
     * rectangle at (x, y), with blending on.
     */
    public static void texture(class_332 ctx, String name, int x, int y, int w, int h, int texW, int texH) {
        class_2960 id = MelriBex.id("textures/gui/" + name + ".png");
        class_310.method_1551().method_1531().method_4619(id).method_4527(false, false);
        RenderSystem.enableBlend();
        ctx.method_25293(id, x, y, w, h, 0, 0, texW, texH, texW, texH);
    }

    private static Point p(float x, float y, float z) { return new Point(x, y, z); }

    /**
     * Corners a to d lie on the opening at z = 0 and e to h on the floor. The back face is drawn
     * first at full light, then the four walls at 0.72, 0.82, 1.0 and 0.9 for shading; the opening
     * itself is left undrawn.
     */
    public static void base(class_332 ctx) {
        var a = p(-260, -120, 0); var b = p(260, -120, 0); var c = p(260, 120, 0); var d = p(-260, 120, 0);
        var e = p(-260, -120, DEPTH); var f = p(260, -120, DEPTH); var g = p(260, 120, DEPTH); var h = p(-260, 120, DEPTH);
        quad(ctx, "box_interior", new Point[]{e, f, g, h}, 1.0f); quad(ctx, "box_interior", new Point[]{a, b, f, e}, 0.72f);
        quad(ctx, "box_interior", new Point[]{b, c, g, f}, 0.82f); quad(ctx, "box_interior", new Point[]{d, h, g, c}, 1.0f);
        quad(ctx, "box_interior", new Point[]{a, e, h, d}, 0.9f);
    }

    public static void flaps(class_332 ctx, OpeningAnimation animation, long now, ParcelKind kind) {
        List<Flap> flaps = new ArrayList<>();
        for (int side = 0; side < 4; side++) {
            // Top and bottom flaps are 120 long, half the box height, so when closed they meet at
            // the center; left and right flaps are 130.
            double angle = animation.angle(side, now); float length = side < 2 ? 120 : 130;
            // At angle 0 a flap lies flat over the opening and at PI/2 it stands upright. Past
            // that, outward goes negative and the flap folds out over the rim. For a top flap at
            // PI/3, outward is 60 and lift is about 104.
            float outward = (float) Math.cos(angle) * length, lift = (float) Math.sin(angle) * length;
            Point[] q = switch (side) {
                case 0 -> new Point[]{p(-260, -120, 0), p(260, -120, 0), p(260, -120 + outward, lift), p(-260, -120 + outward, lift)};
                case 1 -> new Point[]{p(-260, 120 - outward, lift), p(260, 120 - outward, lift), p(260, 120, 0), p(-260, 120, 0)};
                case 2 -> new Point[]{p(-260, -120, 0), p(-260 + outward, -120, lift), p(-260 + outward, 120, lift), p(-260, 120, 0)};
                default -> new Point[]{p(260 - outward, -120, lift), p(260, -120, 0), p(260, 120, 0), p(260 - outward, 120, lift)};
            };
            String texture = switch (side) {
                case 0 -> "flap_top"; case 1 -> "flap_bottom"; case 2 -> "flap_left"; default -> "flap_right";
            };
            if (side < 2) texture += kind.suffix();
            // Past PI/2 the flap's underside faces the viewer, so the interior texture is shown.
            // Depth is half the lift, and the extra 0.01 makes top and bottom flaps draw over left
            // and right ones when their lifts are equal.
            flaps.add(new Flap(angle > Math.PI / 2 ? "box_interior" : texture, q, lift / 2 + (side < 2 ? 0.01f : 0)));
        }
        // Painter's order: lower flaps draw first and higher ones cover them.
        flaps.sort(Comparator.comparingDouble(Flap::depth));
        for (var flap : flaps) quad(ctx, flap.texture, flap.corners, 1);
        if (animation.progress(now) < 0.25) {
            // The seal stays opaque until progress 0.08 and has faded out by 0.25; at 0.165 alpha
            // is 0.5. The shader color is reset afterwards so later draws are not faded.
            float alpha = 1 - (float) Math.clamp((animation.progress(now) - 0.08) / 0.17, 0, 1);
            RenderSystem.setShaderColor(1, 1, 1, alpha);
            texture(ctx, "seal", X + W / 2 - SEAL_SIZE / 2, Y + H / 2 - SEAL_SIZE / 2, SEAL_SIZE, SEAL_SIZE, 42, 42);
            RenderSystem.setShaderColor(1, 1, 1, 1);
        }
    }

    private static void quad(class_332 ctx, String name, Point[] corners, float light) {
        ctx.method_51452(); class_2960 id = MelriBex.id("textures/gui/" + name + ".png");
        class_310.method_1551().method_1531().method_4619(id).method_4527(false, false);
        RenderSystem.setShader(class_757::method_34543); RenderSystem.setShaderTexture(0, id);
        // Culling is off because the corner order, and so the winding, differs between faces; it
        // is turned back on after the draw.
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.disableCull();
        Matrix4f matrix = ctx.method_51448().method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        for (int i = 0; i < 4; i++) {
            // Perspective divide: z = -240 gives a scale of about 0.68 toward the center, and a
            // flap lifted to z = 120 gives 1.3.
            var v = corners[i]; float scale = CAMERA / (CAMERA - v.z);
            float sx = X + W / 2f + v.x * scale, sy = Y + H / 2f + v.y * scale;
            // Corners get UVs (0,0), (1,0), (1,1), (0,1) in order, so callers must list them
            // around the quad. light tints all three color channels equally.
            buffer.method_22918(matrix, sx, sy, 0).method_22913(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0).method_22915(light, light, light, 1);
        }
        class_286.method_43433(buffer.method_60800());
        RenderSystem.enableCull();
    }
}
