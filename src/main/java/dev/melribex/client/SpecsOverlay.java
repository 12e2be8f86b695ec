/*
 * Draws the scan results into the world each frame and puts hidden-ability labels over nearby wild
 * Pokémon. render walks the sections held by SpecsClient, frees the meshes of sections that no
 * longer match anything, rebuilds a limited number of dirty meshes per frame, and passes the
 * drawable ones to drawSections. drawSections draws the block highlights and then the berry fruit
 * in two texture passes with depth testing off. Ability labels are built as camera-facing panel
 * quads and text in the supplied buffers. Counts of matches rendered, draw calls, mesh builds and
 * CPU time live in static fields that the accessors expose.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.client.render.atlas.CobblemonAtlases;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.data.SpecsRules;
import dev.melribex.network.SpecsPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_291;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
final class SpecsOverlay {
    private static final class_2960 FRAME = class_2960.method_60655("cobblemon", "textures/gui/pokedex/scan/scan_info_frame.png");
    private static final float ABILITY_SCALE = 2.0F;
    private static final float HEADING_SCALE = 1.25F;
    /**
     * Packed light value given to every frame vertex and to the label text.
     */
    private static final int LIGHT = 15728880;
    /**
     * Per-frame counters: render resets rendered, rebuilt and drawCalls at its start, while
     * totalBuilds keeps adding up until clear.
     */
    private static int rendered;
    private static int rebuilt;
    private static int drawCalls;
    private static long totalBuilds;
    private static long cpuNanos;

    /**
     * Empties the shared model cache, calls WorldOverlayLayer.clear and restarts the build total;
     * cpuNanos keeps its last value.
     */
    static void clear() {
        SpecsSectionMesh.clearModels();
        WorldOverlayLayer.clear();
        totalBuilds = 0;
    }

    static long builds() {
        return totalBuilds;
    }

    static long cpuNanos() {
        return cpuNanos;
    }

    static int drawCalls() {
        return drawCalls;
    }

    static int rendered() {
        return rendered;
    }

    /**
     * The counters are zeroed before the active check, so an inactive frame reports zero sections
     * and zero draw calls.
     */
    static void render(WorldEffects.Scene context, class_4597 buffers) {
        long start = System.nanoTime();
        drawCalls = 0;
        rebuilt = 0;
        rendered = 0;
        if (!SpecsClient.active() || context.matrices() == null) return;
        class_310 client = class_310.method_1551();
        class_4587 matrices = context.matrices();
        class_243 camera = context.camera();

        List<SpecsScan.Section> visible = new ArrayList<>();
        for (SpecsScan.Section section : SpecsClient.sections()) {
            // A section outside the frustum is skipped without touching its mesh, so the mesh is
            // still there when it comes back into view.
            if (section.dead || context.frustum() != null && !context.frustum().method_23093(section.bounds)) continue;
            // A section that finished scanning with no matches frees its GPU buffers and is marked
            // clean, so it is not rebuilt until it is rescanned.
            if (!section.queued && section.matches.isEmpty()) {
                if (section.mesh != null) {
                    section.mesh.close();
                    section.mesh = null;
                }
                section.meshDirty = false;
                continue;
            }
            // At most two mesh rebuilds per frame
            if (!section.queued && section.meshDirty && rebuilt < SpecsRules.MESH_BUILDS_PER_FRAME) {
                // Dirty sections past the per-frame limit stay dirty and are picked up on a later
                // frame; a queued section waits for its rescan and keeps drawing its previous
                // mesh.
                if (section.mesh == null) section.mesh = new SpecsSectionMesh();
                section.mesh.rebuild(section);
                rebuilt++;
                totalBuilds++;
            }
            // Only meshes that produced at least one buffer are drawn; rendered counts matched
            // positions, not draw calls.
            if (section.mesh != null && (section.mesh.hasBlocks() || section.mesh.hasFruit())) {
                visible.add(section);
                rendered += section.matches.size();
            }
        }

        if (!visible.isEmpty()) {
            drawSections(context, matrices, camera, visible);
        }

        for (SpecsPayload.Entry info : SpecsClient.abilities()) {
            // A label is shown only when the entity at that id is still the same Pokémon by UUID,
            // alive, not invisible and wild. It must also be within 32 blocks, which is a squared
            // distance of 1024, and its box grown by one block must be in the frustum.
            if (!(client.field_1687.method_8469(info.entityId()) instanceof PokemonEntity entity) || !entity.method_5667().equals(info.uuid()) || !entity.method_5805() || entity.method_5767() || !entity.getPokemon().isWild() || entity.method_5858(client.field_1724) > 1024.0 || context.frustum() != null && !context.frustum().method_23093(entity.method_5829().method_1014(1.0))) {
                continue;
            }
            // Interpolated position relative to the camera, to match the camera-relative matrices.
            class_243 point = entity.method_30950(context.delta()).method_1020(camera);
            class_5250 text = class_2561.method_43471("cobblemon.ability." + info.ability());
            // Panel width in label units is the ability text at double size plus 15 units of
            // margin on each side; a 50-unit name gives 130, so left is -65.
            float width = client.field_1772.method_27525(text) * ABILITY_SCALE + 30.0F;
            matrices.method_22903();
            // Anchors the label 1.05 blocks above the top of the entity's bounding box.
            matrices.method_22904(point.field_1352, point.field_1351 + entity.method_5829().method_17940() + 1.05, point.field_1350);
            matrices.method_22907(context.rotation());
            // The negative Y scale makes larger Y go down, as in screen space; 80 label units make
            // one block.
            matrices.method_22905(0.0125F, -0.0125F, 0.0125F);
            float left = -width / 2.0F;
            // The panel spans y -34 to 0, so it ends at the anchor and grows upward. The heading
            // at -54 sits above it and the ability name at -24 sits inside it.
            scannerPanel(buffers.getBuffer(WorldOverlayLayer.texture(FRAME)), matrices, left, -34.0F, width, 34.0F);
            centeredText(client, buffers, matrices, class_2561.method_43471("oak.specs.hidden_ability"), -54.0F, HEADING_SCALE, -1508353);
            centeredText(client, buffers, matrices, text, -24.0F, ABILITY_SCALE, -15386559);
            matrices.method_22909();
        }
        cpuNanos = System.nanoTime() - start;
    }

    private static void drawSections(WorldEffects.Scene context, class_4587 matrices, class_243 camera, List<SpecsScan.Section> visible) {
        // SpecsDepth.end runs in finally, so what begin set up is undone even if a draw throws.
        SpecsDepth.begin();
        try {
            Matrix4f view = new Matrix4f();
            // The block pass uses the block atlas. Depth testing is turned off after the layer's
            // state is applied, so the highlights show through terrain.
            class_1921 layer = WorldOverlayLayer.get(class_1059.field_5275);
            layer.method_23516();
            RenderSystem.disableDepthTest();
            for (SpecsScan.Section section : visible) {
                // Each section's model-view is the scene view, then the current pose, then a shift
                // from the camera to the section origin, because mesh vertices are stored relative
                // to that origin.
                view.set(context.view()).mul(matrices.method_23760().method_23761()).translate((float) (section.origin.method_10263() - camera.field_1352), (float) (section.origin.method_10264() - camera.field_1351), (float) (section.origin.method_10260() - camera.field_1350));
                section.mesh.draw(false, view, context.projection());
                drawCalls++;
            }
            // Unbinds the vertex buffer left bound by the last draw before the layer state is
            // cleared.
            class_291.method_1354();
            layer.method_23518();

            // The fruit pass runs only when some visible mesh has fruit, and it binds the berry
            // sprite atlas instead of the block atlas.
            if (visible.stream().anyMatch(s -> s.mesh.hasFruit())) {
                class_2960 atlas = CobblemonAtlases.INSTANCE.getBERRY_SPRITE_ATLAS().field_18230.method_24106();
                class_1921 fruitLayer = WorldOverlayLayer.get(atlas);
                fruitLayer.method_23516();
                RenderSystem.disableDepthTest();
                for (SpecsScan.Section section : visible) {
                    if (!section.mesh.hasFruit()) continue;
                    view.set(context.view()).mul(matrices.method_23760().method_23761()).translate((float) (section.origin.method_10263() - camera.field_1352), (float) (section.origin.method_10264() - camera.field_1351), (float) (section.origin.method_10260() - camera.field_1350));
                    section.mesh.draw(true, view, context.projection());
                    drawCalls++;
                }
                class_291.method_1354();
                fruitLayer.method_23518();
            }
        } finally {
            SpecsDepth.end();
        }
    }

    /**
     * Draws text centred on x 0. y is divided by scale because it is applied after scaling, so
     * callers give y in panel units: -24 at scale 2 becomes -12 scaled units. Each font layer is
     * wrapped by WorldOverlayLayer.text, with no shadow and no background.
     */
    private static void centeredText(class_310 client, class_4597 buffers, class_4587 matrices, class_2561 text, float y, float scale, int color) {
        matrices.method_22903();
        matrices.method_22905(scale, scale, 1.0F);
        client.field_1772.method_30882(text, -client.field_1772.method_27525(text) / 2.0F, y / scale, color, false, matrices.method_23760().method_23761(), layerForFont -> buffers.getBuffer(WorldOverlayLayer.text(layerForFont)), class_327.class_6415.field_33993, 0, LIGHT);
        matrices.method_22909();
    }

    // Nine-slice of the scan frame texture: 4px corners, stretched edges and centre
    private static void scannerPanel(class_4588 out, class_4587 matrices, float x, float y, float w, float h) {
        // Each of the nine cells maps a destination rectangle onto a source rectangle in a 128 by
        // 96 texture, where the frame is the 16-pixel strip starting at v 80.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) {
            // Destination columns: for w 130 they span 0 to 4, 4 to 126 and 126 to 130; rows are
            // laid out the same way from h.
            float dx = col == 0 ? 0.0F : col == 1 ? 4.0F : w - 4.0F;
            float dy = row == 0 ? 0.0F : row == 1 ? 4.0F : h - 4.0F;
            float dw = col == 1 ? w - 8.0F : 4.0F;
            float dh = row == 1 ? h - 8.0F : 4.0F;
            float sx = col == 0 ? 0.0F : col == 1 ? 4.0F : 124.0F;
            // Source rows start at 80, 84 and 92 with heights 4, 8 and 4, covering v 80 to 96;
            // source columns start at 0, 4 and 124 with widths 4, 120 and 4.
            float sy = 80 + (row == 0 ? 0 : row == 1 ? 4 : 12);
            panel(out, matrices, x + dx, y + dy, dw, dh, sx / 128.0F, sy / 96.0F, (sx + (col == 1 ? 120 : 4)) / 128.0F, (sy + (row == 1 ? 8 : 4)) / 96.0F);
        }
    }

    /**
     * Emits one quad as four vertices: bottom-left, bottom-right, top-right, then top-left in
     * label space, with u1,v1 at the top-left corner.
     */
    private static void panel(class_4588 out, class_4587 matrices, float x, float y, float w, float h, float u1, float v1, float u2, float v2) {
        frameVertex(out, matrices, x, y + h, u1, v2);
        frameVertex(out, matrices, x + w, y + h, u2, v2);
        frameVertex(out, matrices, x + w, y, u2, v1);
        frameVertex(out, matrices, x, y, u1, v1);
    }

    private static void frameVertex(class_4588 out, class_4587 matrices, float x, float y, float u, float v) {
        // The small negative Z moves the panel slightly in depth away from the text drawn at z 0.
        // White at full alpha leaves the texture colours unchanged.
        out.method_56824(matrices.method_23760(), x, y, -0.02F).method_1336(255, 255, 255, 255).method_22913(u, v).method_60803(LIGHT);
    }

}
