/*
 * Draws the EV battle cartridge item in two ways. register loads a binary triangle mesh from the
 * mod's resources once and captures it in the item renderer. In GUI display mode the renderer
 * draws a single textured unit square from a separate icon texture. In every other mode it emits
 * each stored triangle as a quad, with its face normal, in the cartridge texture's layer.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4668;
import net.minecraft.class_811;

/**
 * Renders the EV battle cartridge from a baked triangle mesh, and as a flat icon in GUIs.
 * Extends the render layer class only to reach its protected render phases.
 */
@Environment(EnvType.CLIENT)
final class EvBattleCartridgeRenderer extends class_1921 {
    // Per triangle: normal x, y, z, then three corners of x, y, z, u, v.
    private static final int STRIDE = 5 * 3 + 3;
    // Corner offsets; the last corner is repeated to emit each triangle as a quad.
    private static final int[] QUAD_VERTICES = {3, 8, 13, 13};
    /**
     * This layer uses the cartridge texture for the full 3D mesh outside GUIs.
     */
    private static final class_1921 LAYER = class_1921.method_23578(
            MelriBex.id("textures/item/ev_battle_cartridge.png"));
    /**
     * The vertex format holds only position and texture, which matches iconCorner writing nothing
     * else; the layer is built from the inherited phase constants.
     */
    private static final class_1921 GUI_LAYER = class_1921.method_24049(
            "oak_ev_battle_cartridge_gui", class_290.field_1585, class_293.class_5596.field_27382,
            256, false, false, class_1921.class_4688.method_23598()
            .method_34578(EvBattleCartridgeRenderer.field_29440)
            .method_34577(new class_4668.class_4683(MelriBex.id("textures/item/ev_battle_cartridge_gui.png"), false, false))
            .method_23603(EvBattleCartridgeRenderer.field_21345)
            .method_23615(EvBattleCartridgeRenderer.field_21370).method_23617(false));

    /**
     * Never used to draw; it exists only because a subclass must call the superclass constructor,
     * so both setup and clear actions are empty.
     */
    private EvBattleCartridgeRenderer() { super("unused", class_290.field_1585, class_293.class_5596.field_27382,
            0, false, false, () -> {}, () -> {}); }

    /**
     * The mesh is read once here, so a missing or corrupt file fails at registration rather than
     * on the first render.
     */
    static void register() {
        float[] mesh = loadMesh();
        BuiltinItemRendererRegistry.INSTANCE.register(MelriBex.EV_BATTLE_CARTRIDGE,
                (stack, mode, matrices, vertexConsumers, light, overlay) -> {
                    // In GUI mode the 3D mesh is skipped for a flat icon.
                    if (mode == class_811.field_4317) {
                        class_4588 consumer = vertexConsumers.getBuffer(GUI_LAYER);
                        class_4587.class_4665 guiPose = matrices.method_23760();
                        // The corners go (0,0), (1,0), (1,1), (0,1) around the unit square at
                        // depth .5, as one quad.
                        iconCorner(consumer, guiPose, 0f, 0f);
                        iconCorner(consumer, guiPose, 1f, 0f);
                        iconCorner(consumer, guiPose, 1f, 1f);
                        iconCorner(consumer, guiPose, 0f, 1f);
                        return;
                    }
                    class_4588 consumer = vertexConsumers.getBuffer(LAYER);
                    class_4587.class_4665 entry = matrices.method_23760();
                    // Each step moves one triangle record: three normal floats, then three corners
                    // of five floats.
                    for (int triangle = 0; triangle < mesh.length; triangle += STRIDE) {
                        // Offsets 3, 8 and 13 are the three corners; repeating 13 adds a
                        // degenerate fourth vertex so the quad-mode layer accepts a triangle.
                        for (int cornerOffset : QUAD_VERTICES) {
                            int vertex = triangle + cornerOffset;
                            // Each vertex is opaque white, takes the caller's overlay and light,
                            // and shares the triangle's normal transformed by the current pose.
                            consumer.method_22918(entry.method_23761(), mesh[vertex], mesh[vertex + 1], mesh[vertex + 2])
                                    .method_1336(255, 255, 255, 255)
                                    .method_22913(mesh[vertex + 3], mesh[vertex + 4])
                                    .method_22922(overlay)
                                    .method_60803(light)
                                    .method_60831(entry, mesh[triangle], mesh[triangle + 1], mesh[triangle + 2]);
                        }
                    }
                });
    }

    private static void iconCorner(class_4588 consumer, class_4587.class_4665 pose, float x, float y) {
        // V is flipped (1 - y) so the image's top row lands at y = 1.
        consumer.method_22918(pose.method_23761(), x, y, .5f).method_22913(x, 1f - y);
    }

    /**
     * The file holds a big-endian int triangle count, then count times 18 big-endian floats.
     */
    private static float[] loadMesh() {
        InputStream resource = EvBattleCartridgeRenderer.class
                .getResourceAsStream("/assets/cobblemon_oak_package/ev_battle_cartridge.bin");
        if (resource == null) throw new IllegalStateException("Missing EV battle cartridge mesh");
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(resource))) {
            int triangles = input.readInt();
            // Limiting the count to 1..4000 caps the array at 72,000 floats; a truncated file hits
            // end of stream, which is also an IOException.
            if (triangles < 1 || triangles > 4000) throw new IOException("Invalid triangle count");
            float[] mesh = new float[triangles * STRIDE];
            for (int i = 0; i < mesh.length; i++) {
                mesh[i] = input.readFloat();
            }
            return mesh;
        } catch (IOException exception) {
            // Every read failure becomes an unchecked exception, so register fails loudly.
            throw new IllegalStateException("Cannot load the EV battle cartridge mesh", exception);
        }
    }
}
