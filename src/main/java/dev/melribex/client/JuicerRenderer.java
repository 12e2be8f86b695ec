/*
 * Renders the juicer block entity in the block's facing frame: blades spun by the render progress,
 * the ingredient floating above the chamber, a tinted liquid column whose surface rises with
 * progress, and the displayed outputs in a row along the front. The liquid is built from quads
 * whose vertices are each coloured by their depth below the surface through liquidColor. Every
 * matrix push is paired with a pop, so the caller's stack comes back unchanged.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.block.JuicerBlock;
import dev.melribex.block.JuicerBlockEntity;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.item.AppleJuiceItem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

@Environment(EnvType.CLIENT)
public final class JuicerRenderer implements class_827<JuicerBlockEntity> {
    /** Model of the rotating blades. */
    public static final class_2960 ROTOR = MelriBex.id("block/chen_mix_blades");

    private final class_918 items;

    public JuicerRenderer(class_5614.class_5615 context) {
        items = context.method_43335();
    }

    @Override
    public void method_3569(JuicerBlockEntity e, float delta, class_4587 matrices, class_4597 provider, int light, int overlay) {
        // Returns before any push, so the stack stays balanced; the world time read below needs a
        // world.
        if (e.method_10997() == null) return;
        matrices.method_22903();
        // Translate to the block centre, rotate, then translate back, so the turn is about the
        // centre. North gives 0, south 180, east -90 and west 90; the default covers any other
        // facing value.
        matrices.method_22904(0.5, 0.0, 0.5);
        float yaw = switch (e.method_11010().method_11654(JuicerBlock.FACING)) {
            case field_11043 -> 0;
            case field_11035 -> 180;
            case field_11034 -> -90;
            case field_11039 -> 90;
            default -> 0;
        };
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        matrices.method_22904(-0.5, 0.0, -0.5);
        // World time plus the partial tick, so bobbing and spinning move smoothly between ticks.
        float age = e.method_10997().method_8510() + delta;
        matrices.method_22903();
        matrices.method_22904(0.5, 0.0, 0.5);
        // 200 * 36 = 7200 degrees, which is 20 full turns as progress goes from 0 to 1; progress
        // 0.5 gives 3600 degrees, or 10 turns.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(e.renderProgress(delta) * 200.0f * 36.0f));
        matrices.method_22904(-0.5, 0.0, -0.5);
        class_310 client = class_310.method_1551();
        class_1087 blades = client.method_1554().getModel(ROTOR);
        client.method_1541().method_3350().method_3367(matrices.method_23760(), provider.getBuffer(class_1921.method_23576(class_1059.field_5275)), e.method_11010(), blades, 1.0f, 1.0f, 1.0f, light, overlay);
        // Closes only the blade scope; the facing scope stays open until the end of the method.
        matrices.method_22909();

        if (!e.ingredient().method_7960()) {
            float progress = e.renderProgress(delta);
            matrices.method_22903();
            // The height rises from 0.80 at progress 0 to 0.88 at progress 1, with a bob of at
            // most 0.008 that follows age.
            matrices.method_22904(0.5, 0.80 + 0.08 * progress + Math.sin(age * 0.07) * 0.008, 0.5);
            // Spins at 4 degrees per tick only while running; the 15 degree tilt applies either
            // way.
            if (e.running()) matrices.method_22907(class_7833.field_40716.rotationDegrees(age * 4.0f));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(15.0f));
            matrices.method_22905(0.28f, 0.28f, 0.28f);
            items.method_23178(e.ingredient(), class_811.field_4315, light, overlay, matrices, provider, e.method_10997(), 0);
            matrices.method_22909();
            // The surface rises from 0.65 at progress 0 to 0.85 at progress 1, and the liquid's
            // colour comes from the ingredient.
            if (e.progress() > 0 || e.running()) liquid(matrices, provider, light, overlay, 0.65f + 0.20f * progress, JuiceFlavor.ofApple(e.ingredient()));
        }

        List<class_1799> outputs = e.displayedOutputs();
        int count = outputs.size();
        for (int i = 0; i < count; i++) {
            class_1799 output = outputs.get(i);
            boolean carton = output.method_7909() instanceof AppleJuiceItem;
            // Cartons shrink from 0.45 to 0.34 once there are more than three, other items from
            // 0.20 to 0.10 once there are more than two.
            float scale = carton
                    ? (count <= 3 ? 0.45f : 0.34f)
                    : (count <= 2 ? 0.20f : 0.10f);
            matrices.method_22903();
            // A single output sits at the centre; otherwise outputs spread evenly from 0.35 to
            // 0.65, so three give 0.35, 0.5 and 0.65. The count == 1 case avoids dividing by zero.
            matrices.method_22904(count == 1 ? 0.5 : 0.35 + 0.3 * i / (count - 1), 0.25, 0.15);
            matrices.method_22905(scale, scale, scale);
            items.method_23178(output, class_811.field_4315, light, overlay, matrices, provider, e.method_10997(), 0);
            matrices.method_22909();
        }
        // Closes the facing scope opened at the start.
        matrices.method_22909();
    }

    /**
     * Draws the liquid in the chamber: a still-water surface at {@code surfaceY} and four side
     * walls from the chamber floor up to it, each split into two bands.
     */
    private static void liquid(class_4587 matrices, class_4597 provider, int light, int overlay,
            float surfaceY, JuiceFlavor flavor) {
        class_1058 sprite = class_310.method_1551().method_1549(class_1059.field_5275)
                .apply(class_2960.method_60656("block/water_still"));
        class_4588 buffer = provider.getBuffer(class_1921.method_23580(class_1059.field_5275));
        // The chamber spans 0.26 to 0.74 in x and z. The floor value 0.631 is also written into
        // quad's depth formula, so the two must change together.
        final float min = 0.26f;
        final float max = 0.74f;
        final float floor = 0.631f;
        // Lower-case names hold the sprite's minimum u and v, upper-case names its maximum.
        float u = sprite.method_4594();
        float v = sprite.method_4593();
        float U = sprite.method_4577();
        float V = sprite.method_4575();
        quad(buffer, matrices, new float[][]{{min, surfaceY, min}, {min, surfaceY, max},
                {max, surfaceY, max}, {max, surfaceY, min}},
                u, v, U, V, 0f, 1f, 0f, light, overlay, surfaceY, flavor);

        // Side walls use the white concrete sprite, half of it per band.
        class_1058 wall = class_310.method_1551().method_1549(class_1059.field_5275)
                .apply(class_2960.method_60656("block/white_concrete"));
        u = wall.method_4594();
        v = wall.method_4593();
        U = wall.method_4577();
        V = wall.method_4575();
        // The seam sits halfway up the wall; a surface at 0.75 gives a seam at 0.6905.
        float seam = (floor + surfaceY) * 0.5f;
        for (int row = 0; row < 2; row++) {
            float low = row == 0 ? floor : seam;
            float high = row == 0 ? seam : surfaceY;
            // The lower band maps the sprite from its maximum v to its middle and the upper band
            // from the middle to its minimum v, so the whole sprite runs once up the wall with no
            // break at the seam.
            float rowV = row == 0 ? V : (v + V) * 0.5f;
            float rowVt = row == 0 ? (v + V) * 0.5f : v;
            // The four walls face -z, +z, -x and +x. Each lists its corners as low, high, high,
            // low, matching quad's texture order.
            quad(buffer, matrices, new float[][]{{min, low, min}, {min, high, min},
                    {max, high, min}, {max, low, min}},
                    u, rowVt, U, rowV, 0f, 0f, -1f, light, overlay, surfaceY, flavor);
            quad(buffer, matrices, new float[][]{{max, low, max}, {max, high, max},
                    {min, high, max}, {min, low, max}},
                    u, rowVt, U, rowV, 0f, 0f, 1f, light, overlay, surfaceY, flavor);
            quad(buffer, matrices, new float[][]{{min, low, max}, {min, high, max},
                    {min, high, min}, {min, low, min}},
                    u, rowVt, U, rowV, -1f, 0f, 0f, light, overlay, surfaceY, flavor);
            quad(buffer, matrices, new float[][]{{max, low, min}, {max, high, min},
                    {max, high, max}, {max, low, max}},
                    u, rowVt, U, rowV, 1f, 0f, 0f, light, overlay, surfaceY, flavor);
        }
    }

    private static void quad(class_4588 buffer, class_4587 matrices, float[][] p, float u, float v,
            float U, float V, float nx, float ny, float nz, int light, int overlay, float surfaceY,
            JuiceFlavor flavor) {
        // Corner UVs in the same order as the corners; each corner is coloured by its depth below the surface.
        float[][] texcoords = {{u, V}, {u, v}, {U, v}, {U, V}};
        for (int i = 0; i < 4; i++) {
            // 0 at the surface and 1 at the floor. With a surface at 0.85, a corner at the seam
            // gives about 0.5. The 0.001 floor guards against a surface at or below the floor.
            float rise = (surfaceY - p[i][1])
                    / Math.max(0.001f, surfaceY - 0.631f);
            int liquid = liquidColor(flavor, rise);
            // Only the RGB bytes are used. Alpha is 195 for the upward-facing surface and 230 for
            // the walls.
            int r = (liquid >> 16) & 0xFF, g = (liquid >> 8) & 0xFF, b = liquid & 0xFF;
            buffer.method_22918(matrices.method_23760().method_23761(), p[i][0], p[i][1], p[i][2])
                    .method_1336(r, g, b, ny > 0f ? 195 : 230)
                    .method_22913(texcoords[i][0], texcoords[i][1]).method_22922(overlay)
                    .method_60803(light)
                    .method_60831(matrices.method_23760(), nx, ny, nz);
        }
    }

    /**
     * Colour of the liquid at a relative depth: the flavour's colour, lightened toward the top
     * half and darkened toward the bottom half.
     */
    public static int liquidColor(JuiceFlavor flavor, float rise) {
        int tint = flavor.color(rise);
        int mixed = 0;
        // Foam lightens by up to 10% at depth 0 and fades out by 0.5; shade darkens by up to 22%
        // at depth 1 and starts at 0.5. A channel of 100 becomes 116 at the surface and 78 at the
        // floor.
        float foam = Math.max(0f, 1f - 2f * rise) * 0.10f;
        float shade = Math.max(0f, 2f * rise - 1f) * 0.22f;
        for (int shift : new int[] {16, 8, 0}) {
            int channel = (tint >> shift) & 0xFF;
            float lightened = channel + (255 - channel) * foam;
            // The top byte is never set, so the returned colour carries no alpha.
            mixed |= Math.round(lightened * (1f - shade)) << shift;
        }
        return mixed;
    }
}
