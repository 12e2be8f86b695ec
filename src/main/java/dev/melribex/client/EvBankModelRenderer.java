/*
 * Loads a triangle model, pivot, gauge rectangles and palette from a bundled JSON resource when
 * the class initialises, and renders the EV bank item from them. register() installs an item
 * renderer that picks an opening progress for the display mode. In one mode, while the hotbar
 * opening is running, it first applies an IconFit so the opening model stays inside the closed
 * model's bounds. render() draws the static body, then the lid rotated about PIVOT by angle(open).
 * It then adds either a single screen background or six EV gauges, whose coloured fills use an
 * emissive layer. PIVOT and OPEN are also read by EvBankInterfaceBars, so its bars follow the same
 * lid rotation.
 */
package dev.melribex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import dev.melribex.MelriBex;
import dev.melribex.animation.EvBankAnimation;
import dev.melribex.data.EvBankData;
import dev.melribex.data.EvValues;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_804;
import net.minecraft.class_811;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * Renders the EV bank item from the model bundled as a JSON resource, with a lid that rotates
 * around a pivot and gauges that show the stored EVs.
 */
@Environment(EnvType.CLIENT)
public final class EvBankModelRenderer {
    /**
     * Used for both the regular layer and the emissive gauge layer.
     */
    public static final class_2960 TEXTURE = MelriBex.id("textures/item/poke_ev_bank.png");

    // Triangles flagged as screen take the background UV when drawn for the interface.
    @Environment(EnvType.CLIENT)
    private record Triangle(float[] p, float[] uv, float[] n, boolean screen) {}

    /**
     * Body triangles never move and are skipped when rendering for the interface.
     */
    private static final List<Triangle> BODY = new ArrayList<>();
    // Triangles that rotate with the lid around the pivot.
    private static final List<Triangle> LID = new ArrayList<>();

    /**
     * PIVOT is read as an x, y, z point that the lid rotates about, both here and in
     * EvBankInterfaceBars.
     */
    public static final float[] PIVOT, FRAME, SCREEN;
    /**
     * Each gauge is read as minX, minY, maxX, maxY, z. The gaps between gauges use the next
     * gauge's maxY as the lower edge, so each gauge i + 1 sits below gauge i.
     */
    private static final float[][] GAUGES = new float[6][];
    /** Per-gauge tint that turns the neutral palette colour into each stat colour. */
    private static final int[] GAUGE_TINT = new int[6];
    /**
     * REGION has the same five-value layout as a gauge. Of each UV array only the first two values
     * are read, so every palette rectangle samples a single texture point.
     */
    private static final float[] REGION, BG_UV, EMPTY_UV, NEUTRAL_UV;
    public static final float OPEN, CLOSED;
    /**
     * Cached fit table, rebuilt whenever the model transform instance changes.
     */
    private static IconFit iconFit;

    static {
        // A missing resource fails here and, like any parse error, is rethrown below, so the class
        // cannot initialise without its model.
        try (var stream = Objects.requireNonNull(EvBankModelRenderer.class.getResourceAsStream("/assets/cobblemon_oak_package/ev_bank_model.json"));
             var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            var data = JsonParser.parseReader(reader).getAsJsonObject();
            PIVOT = values(data.getAsJsonArray("pivot"));
            FRAME = values(data.getAsJsonArray("frame"));
            SCREEN = values(data.getAsJsonArray("screen"));
            REGION = values(data.getAsJsonArray("gauge_region"));
            OPEN = data.get("open_angle").getAsFloat();
            CLOSED = data.get("closed_angle").getAsFloat();
            var palette = data.getAsJsonObject("palette");
            BG_UV = values(palette.getAsJsonObject("background").getAsJsonArray("uv"));
            EMPTY_UV = values(palette.getAsJsonObject("empty").getAsJsonArray("uv"));
            var neutral = palette.getAsJsonObject("neutral");
            NEUTRAL_UV = values(neutral.getAsJsonArray("uv"));
            var rgb = neutral.getAsJsonArray("rgb");
            for (var i = 0; i < 6; i++) {
                GAUGES[i] = values(data.getAsJsonArray("gauges").get(i).getAsJsonArray());
                var color = EvBankColors.stat(i);
                var tint = 0xFF000000;
                for (var c = 0; c < 3; c++) {
                    // c = 0, 1, 2 selects red, green and blue at shifts 16, 8 and 0, and alpha is
                    // fixed at 0xFF. Each channel is the stat colour scaled by 255 over the
                    // neutral channel, capped at 255. Example: a stat channel of 200 over a
                    // neutral 250 gives round(204) = 204.
                    var shift = 16 - c * 8;
                    var component = Math.min(255, Math.round(((color >> shift) & 0xFF) * 255.0f / rgb.get(c).getAsInt()));
                    tint |= component << shift;
                }
                GAUGE_TINT[i] = tint;
            }
            // Each entry holds nine position floats (three corners), six UVs, one normal and two
            // flags; the "lid" flag sends it to LID or BODY.
            for (var item : data.getAsJsonArray("triangles")) {
                var object = item.getAsJsonObject();
                (object.get("lid").getAsBoolean() ? LID : BODY).add(new Triangle(
                        values(object.getAsJsonArray("p")),
                        values(object.getAsJsonArray("uv")),
                        values(object.getAsJsonArray("n")),
                        object.get("screen").getAsBoolean()
                ));
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the authored EV bank model", exception);
        }
    }

    /**
     * Converts any JSON array to floats. A non-numeric element throws and is wrapped by the
     * initialiser's catch.
     */
    private static float[] values(JsonArray array) {
        var result = new float[array.size()];
        for (var i = 0; i < result.length; i++) result[i] = array.get(i).getAsFloat();
        return result;
    }

    private EvBankModelRenderer() {}

    public static void register() {
        BuiltinItemRendererRegistry.INSTANCE.register(MelriBex.EV_BANK, (stack, mode, matrices, buffers, light, overlay) -> {
            // Modes where method_29998() is true, plus the two listed modes, show the lid fully
            // open (1). Every other mode shows it closed (0).
            var shown = mode.method_29998() || mode == class_811.field_4323 || mode == class_811.field_4320;
            var opening = EvBankClient.hotbarOpen();
            // A negative hotbarOpen() takes the plain branch below. Otherwise the item is drawn at
            // that progress, inside a pushed matrix that confines the IconFit scaling to this
            // draw.
            if (mode == class_811.field_4317 && opening >= 0) {
                var client = class_310.method_1551();
                var transform = client.method_1480()
                        .method_4019(stack, client.field_1687, client.field_1724, 0)
                        .method_4709()
                        .field_4300;
                // Compared by identity, so a new transform object rebuilds the 129-row table even
                // if its values are equal.
                if (iconFit == null || iconFit.transform != transform) iconFit = new IconFit(transform);
                matrices.method_22903();
                try {
                    iconFit.apply(matrices, opening);
                    render(stack, opening, false, matrices, buffers, light, overlay);
                } finally {
                    matrices.method_22909();
                }
            } else render(stack, shown ? 1.0f : 0.0f, false, matrices, buffers, light, overlay);
        });
    }

    /** Lid angle in degrees for an opening progress from 0 to 1. */
    public static float angle(float open) { return CLOSED + (OPEN - CLOSED) * EvBankAnimation.ease(open); }

    /** Precomputed scale and offset that keep the opening model within the closed model's GUI bounds. */
    @Environment(EnvType.CLIENT)
    private static final class IconFit {
        private static final int STEPS = 128;

        final class_804 transform;
        /**
         * Row i holds scale, offset x, y, z for open = i / STEPS. apply() interpolates between
         * neighbouring rows.
         */
        final float[][] fit = new float[STEPS + 1][4];

        IconFit(class_804 transform) {
            this.transform = transform;
            var radians = 0.017453292519943295f;
            var project = new Matrix3f().rotationXYZ(transform.field_4287.x * radians, transform.field_4287.y * radians, transform.field_4287.z * radians).scale(transform.field_4285);
            // A near-singular projection cannot be inverted. Every row then keeps scale 1 and zero
            // offsets, which makes apply() leave the model unchanged.
            if (Math.abs(project.determinant()) < 1.0e-8) {
                for (var row : fit) row[0] = 1.0f;
                return;
            }
            var inverse = new Matrix3f(project).invert();
            var body = points(BODY);
            var lid = points(LID);
            // Bounds arrays are minX, minY, minZ, maxX, maxY, maxZ in projected space. The closed
            // pose at open = 0 is the target box.
            var closed = bounds(body, lid, project, 0.0f);
            // Offsets are computed after the GUI rotation and scale, then moved back into model space.
            var offset = new Vector3f();
            for (var i = 0; i <= STEPS; i++) {
                var current = bounds(body, lid, project, i / (float) STEPS);
                // Only shrinks, never enlarges, and only width and height limit it. Example:
                // closed width 1.0 against an open width of 1.25 gives 0.8.
                var scale = Math.min(1.0f, Math.min(
                        (closed[3] - closed[0]) / (current[3] - current[0]),
                        (closed[4] - closed[1]) / (current[4] - current[1])
                ));
                // Moves the scaled box's centre onto the closed box's centre. Example in x: closed
                // 0..1, current −0.1..1.15, scale 0.8 gives (1 − 0.8·1.05)/2 = 0.08.
                offset.set(
                        (closed[0] + closed[3] - scale * (current[0] + current[3])) / 2.0f,
                        (closed[1] + closed[4] - scale * (current[1] + current[4])) / 2.0f,
                        (closed[2] + closed[5] - scale * (current[2] + current[5])) / 2.0f
                );
                // apply() translates in model space, before the GUI rotation and scale, so the
                // projected offset is mapped back through the inverse.
                inverse.transform(offset);
                fit[i][0] = scale; fit[i][1] = offset.x; fit[i][2] = offset.y; fit[i][3] = offset.z;
            }
        }

        @Environment(EnvType.CLIENT)
        private record Point(float x, float y, float z) {}

        /**
         * Shared corners are kept once, in first-seen order, since record equality compares the
         * coordinates.
         */
        private static List<Point> points(List<Triangle> triangles) {
            var result = new LinkedHashSet<Point>();
            for (var triangle : triangles) {
                for (var i = 0; i < 9; i += 3) result.add(new Point(triangle.p[i], triangle.p[i + 1], triangle.p[i + 2]));
            }
            return List.copyOf(result);
        }

        private static float[] bounds(List<Point> body, List<Point> lid, Matrix3f project, float open) {
            var result = new float[] {
                    Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                    Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
            };
            var vector = new Vector3f();
            var radians = (float) Math.toRadians(angle(open));
            var cos = (float) Math.cos(radians);
            var sin = (float) Math.sin(radians);
            for (var point : body) {
                // Shifting by −0.5 projects about the centre (0.5, 0.5, 0.5), matching the ±0.5
                // translations in apply().
                vector.set(point.x - 0.5f, point.y - 0.5f, point.z - 0.5f);
                project.transform(vector);
                include(result, vector);
            }
            for (var point : lid) {
                // Lid points use the same angle(open) as render, rotated in the y–z plane about
                // the pivot.
                var y = point.y - PIVOT[1];
                var z = point.z - PIVOT[2];
                // Lid points rotated about the pivot's x axis.
                vector.set(point.x - 0.5f, PIVOT[1] + y * cos - z * sin - 0.5f,
                        PIVOT[2] + y * sin + z * cos - 0.5f);
                project.transform(vector);
                include(result, vector);
            }
            return result;
        }

        private static void include(float[] result, Vector3f vector) {
            result[0] = Math.min(result[0], vector.x); result[1] = Math.min(result[1], vector.y);
            result[2] = Math.min(result[2], vector.z); result[3] = Math.max(result[3], vector.x);
            result[4] = Math.max(result[4], vector.y); result[5] = Math.max(result[5], vector.z);
        }

        void apply(class_4587 matrices, float open) {
            // open is clamped to 0..1. lower is capped at STEPS − 1 so lower + 1 stays in the
            // table. Example: open 1 gives scaled 128, lower 127, fraction 1, which reads row 128
            // exactly; open 0.5 gives row 64 with fraction 0.
            var scaled = Math.max(0.0f, Math.min(1.0f, open)) * STEPS;
            var lower = Math.min(STEPS - 1, (int) scaled);
            var fraction = scaled - lower;
            var first = fit[lower];
            var second = fit[lower + 1];
            var scale = first[0] + (second[0] - first[0]) * fraction;
            // Translates to the centre plus the interpolated offset, scales, then translates back
            // by −0.5, so the scale is taken about the centre.
            matrices.method_46416(0.5f + first[1] + (second[1] - first[1]) * fraction,
                    0.5f + first[2] + (second[2] - first[2]) * fraction,
                    0.5f + first[3] + (second[3] - first[3]) * fraction);
            matrices.method_22905(scale, scale, scale);
            matrices.method_46416(-0.5f, -0.5f, -0.5f);
        }
    }

    /**
     * With screen true the body and gauges are skipped, lid triangles flagged as screen sample
     * BG_UV, and one background rectangle fills REGION. The lid rotation stays inside the push and
     * pop, so nothing drawn after it is rotated.
     */
    public static void render(class_1799 stack, float open, boolean screen, class_4587 matrices,
            class_4597 buffers, int light, int overlay) {
        var buffer = buffers.getBuffer(class_1921.method_23578(TEXTURE));
        if (!screen) draw(BODY, false, buffer, matrices, light, overlay);
        matrices.method_22903();
        try {
            matrices.method_46416(PIVOT[0], PIVOT[1], PIVOT[2]);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(angle(open)));
            matrices.method_46416(-PIVOT[0], -PIVOT[1], -PIVOT[2]);
            draw(LID, screen, buffer, matrices, light, overlay);

            if (screen) {
                rectangle(buffer, matrices, REGION[0], REGION[1], REGION[2], REGION[3], REGION[4], BG_UV, light, overlay);
            } else {
                // A stack without the data component falls back to EvBankData.EMPTY.
                var evs = stack.method_57825(MelriBex.EV_BANK_DATA, EvBankData.EMPTY).evs();
                for (var i = 0; i < 6; i++) {
                    var gauge = GAUGES[i];
                    // Fill grows leftward from maxX in proportion to the stored EVs; the empty
                    // part covers minX to maxX − filled. Example: a 10-wide gauge holding half of
                    // CAPACITY fills 5, so the empty part runs from minX to maxX − 5.
                    var filled = (gauge[2] - gauge[0]) * evs.get(i) / EvValues.CAPACITY;
                    if (filled < gauge[2] - gauge[0]) rectangle(buffer, matrices, gauge[0], gauge[1], gauge[2] - filled, gauge[3], gauge[4], EMPTY_UV, light, overlay);
                    // Background strip from the next gauge's maxY up to this gauge's minY.
                    // rectangle() drops it if that gap is empty or negative.
                    if (i < 5) rectangle(buffer, matrices, gauge[0], GAUGES[i + 1][3], gauge[2], gauge[1], gauge[4], BG_UV, light, overlay);
                }
                // Fills go to a separate emissive buffer with a fixed light value and the
                // per-gauge tint. With no EVs stored, no emissive buffer is requested at all.
                if (evs.total() > 0) {
                    var emissive = buffers.getBuffer(class_1921.method_42600(TEXTURE));
                    for (var i = 0; i < 6; i++) {
                        var gauge = GAUGES[i];
                        var filled = (gauge[2] - gauge[0]) * evs.get(i) / EvValues.CAPACITY;
                        if (filled > 0) rectangle(
                                emissive, matrices, gauge[2] - filled, gauge[1],
                                gauge[2], gauge[3], gauge[4], NEUTRAL_UV, 15728880,
                                overlay, GAUGE_TINT[i]
                        );
                    }
                }
            }
        } finally {
            matrices.method_22909();
        }
    }

    private static void draw(List<Triangle> triangles, boolean screen, class_4588 buffer, class_4587 matrices, int light, int overlay) {
        for (var triangle : triangles) {
            for (var corner = 0; corner < 4; corner++) {
                // Corners 0, 1, 2, 2: each triangle is written as four vertices with its last
                // corner repeated. All four share the triangle's single normal and opaque white.
                var vertex = Math.min(corner, 2);
                var u = screen && triangle.screen ? BG_UV[0] : triangle.uv[vertex * 2];
                var v = screen && triangle.screen ? BG_UV[1] : triangle.uv[vertex * 2 + 1];
                buffer.method_22918(matrices.method_23760().method_23761(), triangle.p[vertex * 3], triangle.p[vertex * 3 + 1], triangle.p[vertex * 3 + 2])
                        .method_1336(255, 255, 255, 255).method_22913(u, v).method_22922(overlay).method_60803(light)
                        .method_60831(matrices.method_23760(), triangle.n[0], triangle.n[1], triangle.n[2]);
            }
        }
    }

    private static void rectangle(
            class_4588 buffer, class_4587 m, float minX, float minY, float maxX, float maxY, float z,
            float[] uv, int light, int overlay
    ) {
        rectangle(buffer, m, minX, minY, maxX, maxY, z, uv, light, overlay, -1);
    }

    private static void rectangle(
            class_4588 buffer, class_4587 m, float minX, float minY, float maxX, float maxY, float z,
            float[] uv, int light, int overlay, int color
    ) {
        // Skips zero-width and inverted rectangles, e.g. a full gauge whose empty part would run
        // from minX to minX.
        if (maxX <= minX || maxY <= minY) return;
        // Corners go in the order maxX/maxY, minX/maxY, minX/minY, maxX/minY, all with the same UV
        // and the normal (0, 0, −1).
        corner(buffer, m, maxX, maxY, z, uv, light, overlay, color);
        corner(buffer, m, minX, maxY, z, uv, light, overlay, color);
        corner(buffer, m, minX, minY, z, uv, light, overlay, color);
        corner(buffer, m, maxX, minY, z, uv, light, overlay, color);
    }

    private static void corner(
            class_4588 buffer, class_4587 m, float x, float y, float z,
            float[] uv, int light, int overlay, int color
    ) {
        // Splits the packed RGB into channels with alpha 255, so the default −1 gives 255, 255,
        // 255.
        buffer.method_22918(m.method_23760().method_23761(), x, y, z)
                .method_1336((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, 255)
                .method_22913(uv[0], uv[1]).method_22922(overlay).method_60803(light).method_60831(m.method_23760(), 0, 0, -1);
    }
}
