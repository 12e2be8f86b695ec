/*
 * Builds and draws GPU vertex buffers for one scanned section. One buffer holds tinted block-model
 * faces for the matches; the other holds fruit models for berries that are mature or at age zero.
 * rebuild reads the current world state for each match, writes geometry relative to the section
 * origin, uploads each builder and clears the section's meshDirty flag. draw binds one of the two
 * buffers and draws it with the highlight shader. Baked quads are cached per block state in a
 * static map shared by every mesh, and a null buffer means nothing was built for that half.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.client.render.block.BerryBlockRenderer;

import dev.melribex.data.SpecsPlants;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
final class SpecsSectionMesh implements AutoCloseable {
    /**
     * Filled lazily by quads and emptied by clearModels.
     */
    private static final Map<class_2680, List<Face>> MODELS = new IdentityHashMap<>();
    /**
     * One 256 KiB allocator is shared by every builder, so each builder must be finished and
     * uploaded before the next is created, as rebuild does for its two passes.
     */
    private static final class_9799 SCRATCH = new class_9799(256 * 1024);
    private static final int LIGHT = 15728880;
    private class_291 blocks;
    private class_291 fruits;

    static void clearModels() {
        MODELS.clear();
    }

    /**
     * Needs a loaded client world, which it reads for block states, block entities and face
     * culling.
     */
    void rebuild(SpecsScan.Section section) {
        // Frees the previous buffers first, so a rebuild does not leave them allocated.
        close();
        class_310 client = class_310.method_1551();
        class_4587 matrices = new class_4587();
        class_287 block = new class_287(SCRATCH, class_293.class_5596.field_27382, class_290.field_1580);
        for (class_2338 pos : section.matches) {
            class_2680 state = client.field_1687.method_8320(pos);
            // The matches come from the last scan, so each block is checked again and skipped if
            // it has changed since.
            if (!SpecsPlants.candidate(state)) continue;
            int color = SpecsPlants.color(state);
            // Apricorns are drawn the most opaque, berry bushes the most see-through, and other
            // plants in between.
            float alpha = state.method_26204() instanceof ApricornBlock ? 0.80F : state.method_26204() instanceof BerryBlock ? 0.52F : 0.68F;
            matrices.method_22903();
            // Vertices are stored relative to the section origin; the overlay adds the origin back
            // in its view matrix.
            matrices.method_46416(pos.method_10263() - section.origin.method_10263(), pos.method_10264() - section.origin.method_10264(), pos.method_10260() - section.origin.method_10260());
            // Applies the state's model offset so the highlight lines up with a plant drawn
            // off-centre.
            class_243 offset = state.method_26226(client.field_1687, pos);
            matrices.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
            for (Face face : quads(client, state)) {
                // Sided faces are written only where the game would draw them against the
                // neighbouring block; faces with no cull side are always kept.
                if (face.cull() != null && !class_2248.method_9607(state, client.field_1687, pos, face.cull(), pos.method_10093(face.cull()))) continue;
                // Splits the packed RGB into fractions: 0x80C040 gives about 0.502, 0.753 and
                // 0.251.
                block.method_22919(matrices.method_23760(), face.quad(), (color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, alpha, LIGHT, class_4608.field_21444);
            }
            matrices.method_22909();
        }
        // Null when no face was written, which hasBlocks then reports.
        blocks = upload(block);

        class_287 fruit = new class_287(SCRATCH, class_293.class_5596.field_27382, class_290.field_1580);
        for (class_2338 pos : section.matches) {
            class_2680 state = client.field_1687.method_8320(pos);
            if (!(state.method_26204() instanceof BerryBlock) || !(client.field_1687.method_8321(pos) instanceof BerryBlockEntity berry)) continue;
            boolean mature = SpecsPlants.mature(state);
            boolean baby = state.method_11654(BerryBlock.Companion.getAGE()) == 0;
            // Berries at other ages, or ones without a BerryBlockRenderer, add no fruit geometry.
            if ((mature || baby) && client.method_31975().method_3550(berry) instanceof BerryBlockRenderer renderer) {
                // Mature and age-zero berries get different tints at 80% alpha. The geometry goes
                // through Tint, so the renderer's own colours and light are replaced.
                Tint tinted = new Tint(fruit, mature ? 0xFFD765 : 0x49E6B1, 0.80F);
                matrices.method_22903();
                matrices.method_46416(pos.method_10263() - section.origin.method_10263(), pos.method_10264() - section.origin.method_10264(), pos.method_10260() - section.origin.method_10260());
                if (mature) renderer.renderAdultToBuffer(berry, matrices, LIGHT, class_4608.field_21444, tinted);
                else renderer.renderBabyToBuffer(berry, matrices, LIGHT, class_4608.field_21444, tinted);
                matrices.method_22909();
            }
        }
        fruits = upload(fruit);
        // Cleared here as well as in the overlay, so calling rebuild alone still leaves the
        // section clean.
        section.meshDirty = false;
    }

    private static class_291 upload(class_287 builder) {
        class_9801 built = builder.method_60794();
        // method_60794 yields null for an empty builder, and then no vertex buffer is created.
        if (built == null) return null;
        class_291 buffer = new class_291(class_291.class_8555.field_44793);
        buffer.method_1353();
        buffer.method_1352(built);
        class_291.method_1354();
        return buffer;
    }

    /**
     * The caller sets up render state beforehand and unbinds afterwards.
     */
    void draw(boolean fruit, Matrix4f view, Matrix4f projection) {
        class_291 buffer = fruit ? fruits : blocks;
        if (buffer == null) return;
        buffer.method_1353();
        buffer.method_34427(view, projection, WorldEffects.highlight);
    }

    boolean hasFruit() {
        return fruits != null;
    }

    boolean hasBlocks() {
        return blocks != null;
    }

    /**
     * Can be called again: each buffer is freed once and then set to null, which rebuild relies
     * on.
     */
    @Override
    public void close() {
        if (blocks != null) {
            blocks.close();
            blocks = null;
        }
        if (fruits != null) {
            fruits.close();
            fruits = null;
        }
    }

    /**
     * Quads are gathered once per state: first the general list with no cull side, then each
     * side's list tagged with that side. Reseeding with 42 before each side gives the same random
     * model choice every time.
     */
    private static List<Face> quads(class_310 client, class_2680 state) {
        return MODELS.computeIfAbsent(state, s -> {
            class_1087 model = client.method_1541().method_3349(s);
            List<Face> result = new ArrayList<>();
            class_5819 random = class_5819.method_43049(42L);
            for (class_777 q : model.method_4707(s, null, random)) result.add(new Face(q, null));
            for (class_2350 side : class_2350.values()) {
                random.method_43052(42L);
                for (class_777 q : model.method_4707(s, side, random)) result.add(new Face(q, side));
            }
            return List.copyOf(result);
        });
    }

    /**
     * cull is the side that must be visible for the quad to be drawn, or null for a quad that is
     * always drawn.
     */
    @Environment(EnvType.CLIENT)
    private record Face(class_777 quad, class_2350 cull) {}

    // Forces a fixed colour, alpha and full-bright light onto everything written through it
    @Environment(EnvType.CLIENT)
    private static final class Tint implements class_4588 {
        private final class_4588 target;
        private final int rgb;
        private final int alpha;

        Tint(class_4588 target, int rgb, float alpha) {
            this.target = target;
            this.rgb = rgb;
            // Alpha is stored as an int in byte range; 0.80 becomes 204.
            this.alpha = (int) (alpha * 255.0F);
        }

        /**
         * Position, texture, overlay and normal calls pass through unchanged and return this, so
         * chained calls stay on the wrapper.
         */
        @Override
        public class_4588 method_22912(float x, float y, float z) {
            target.method_22912(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            // Ignores the incoming colour and writes the fixed one.
            target.method_1336(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, alpha);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            target.method_22913(u, v);
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            target.method_60796(u, v);
            return this;
        }

        /**
         * Drops the incoming light coordinates and writes LIGHT instead.
         */
        public class_4588 method_22921(int u, int v) {
            target.method_60803(LIGHT);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            target.method_22914(x, y, z);
            return this;
        }
    }
}
