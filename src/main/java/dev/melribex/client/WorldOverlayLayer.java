/*
 * Supplies render layers for world overlays: per-texture highlight layers using the highlight
 * shader, per-texture unlit layers using the textured shader, and wrappers around vanilla text
 * layers that swap in unlit glyph shaders. Shaders are read from WorldEffects when a layer is set
 * up, not when it is built.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;

@Environment(EnvType.CLIENT) final class WorldOverlayLayer extends class_1921 {
    /**
     * Keyed by identity, so each distinct layer object gets its own wrapper.
     */
    private static final Map<class_1921, class_1921> FONTS = new IdentityHashMap<>();
    private static final Function<class_2960, class_1921> LAYERS = class_156.method_34866(texture -> class_1921.method_24049("oak_world_overlay",
            class_290.field_1580, class_293.class_5596.field_27382, 262144, false, true,
            class_1921.class_4688.method_23598().method_34578(new class_4668.class_5942(() -> WorldEffects.highlight)).method_34577(
                    new class_4668.class_4683(texture, false, texture.equals(class_1059.field_5275))).method_23615(field_21370).method_23603(field_21345).method_23616(field_21350).method_23617(false)));

    private static final Function<class_2960, class_1921> TEXTURES = class_156.method_34866(texture -> class_1921.method_24049("oak_unlit_artwork",
            class_290.field_20888, class_293.class_5596.field_27382, 4096, false, true,
            class_1921.class_4688.method_23598().method_34578(new class_4668.class_5942(() -> WorldEffects.textured)).method_34577(new class_4668.class_4683(texture, false, false))
                    .method_23615(field_21370).method_23603(field_21345).method_23616(field_21350).method_23617(false)));

    /**
     * Private and never called; extending class_1921 lets the static factories name its inherited
     * fields unqualified.
     */
    private WorldOverlayLayer() { super("unused", class_290.field_1576, class_293.class_5596.field_27382, 0, false, false, () -> {}, () -> {}); }
    static class_1921 get(class_2960 texture) { return LAYERS.apply(texture); }
    static class_1921 texture(class_2960 texture) { return TEXTURES.apply(texture); }
    /** Wraps a vanilla text layer, cached per layer, so it draws with oak's unlit glyph shaders. */
    static class_1921 text(class_1921 layer) { return FONTS.computeIfAbsent(layer, WorldOverlayLayer::new); }
    /**
     * After clearing, the next text call builds fresh wrappers.
     */
    static void clear() { FONTS.clear(); }
    /**
     * The wrapper copies the wrapped layer's vertex format, draw mode and buffer size, runs its
     * setup first and then replaces the shader: layers whose name string contains text_intensity
     * get glyphIntensity, all others textured. Teardown is the wrapped layer's own.
     */
    private WorldOverlayLayer(class_1921 layer) {
        super("oak_unlit_glyph", layer.method_23031(), layer.method_23033(), layer.method_22722(), false, true,
                () -> { layer.method_23516(); RenderSystem.setShader(() -> layer.toString().contains("text_intensity") ? WorldEffects.glyphIntensity : WorldEffects.textured); },
                layer::method_23518);
    }
}
