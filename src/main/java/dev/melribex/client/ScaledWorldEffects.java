/*
 * Renders world effects into an offscreen layer at reduced resolution, then stretches the result
 * over the main framebuffer. begin sizes the layer to the main framebuffer, shares its depth
 * texture, clears the layer and shrinks the viewport. The caller then draws, and composite blends
 * the used corner of the layer back onto the main framebuffer. begin must run before composite,
 * and release deletes the layer.
 */
package dev.melribex.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_6367;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

@Environment(EnvType.CLIENT)
final class ScaledWorldEffects {
    /**
     * Created lazily; it is null until the first begin and again after release.
     */
    private static class_6367 layer;

    private ScaledWorldEffects() {}

    static void release() {
        if (layer == null) return;
        // Bindings are read before deletion, and any that pointed at the deleted layer fall back
        // to 0. This keeps later draws from targeting a framebuffer that no longer exists.
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING), draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING), deleted = layer.field_1476;
        layer.method_1238(); layer = null;
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read == deleted ? 0 : read);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw == deleted ? 0 : draw);
    }

    static void begin(float scale) {
        class_276 main = class_310.method_1551().method_1522();
        // The layer is recreated on first use or when the main framebuffer's size has changed.
        if (layer == null || layer.field_1482 != main.field_1482 || layer.field_1481 != main.field_1481) {
            release(); layer = new class_6367(main.field_1482, main.field_1481, false, class_310.field_1703);
            layer.method_1236(0, 0, 0, 0);
        }
        // Attaching the main depth texture lets the effects be depth-tested against the already
        // drawn world.
        layer.method_1235(true); GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D,
                main.method_30278(), 0);
        layer.method_1230(class_310.field_1703); layer.method_1235(false);
        // Only a scaled corner is drawn into: scale 0.5 on 1920 by 1080 gives 960 by 540. Math.max
        // keeps at least one pixel.
        RenderSystem.viewport(0, 0, Math.max(1, Math.round(main.field_1482 * scale)), Math.max(1, Math.round(main.field_1481 * scale)));
    }

    static void composite(float scale) {
        class_276 main = class_310.method_1551().method_1522(); main.method_1235(true);
        RenderSystem.getModelViewStack().identity(); RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(new Matrix4f(), class_8251.field_43361);
        RenderSystem.disableDepthTest(); RenderSystem.depthMask(false); RenderSystem.disableCull();
        RenderSystem.enableBlend(); RenderSystem.blendFunc(1, 771);
        RenderSystem.setShader(() -> WorldEffects.textured); RenderSystem.setShaderTexture(0, layer.method_30277());
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_20888);
        // Texture coordinates run from 0 to scale, so only the corner written under begin's
        // viewport is sampled and stretched across the full clip-space square.
        vertex(buffer, -1, -1, 0, 0); vertex(buffer, 1, -1, scale, 0);
        vertex(buffer, 1, 1, scale, scale); vertex(buffer, -1, 1, 0, scale); class_286.method_43433(buffer.method_60800());
        RenderSystem.defaultBlendFunc();
    }

    private static void vertex(class_4588 out, float x, float y, float u, float v) {
        out.method_22912(x, y, 0).method_1336(255, 255, 255, 255).method_22913(u, v).method_60803(0xf000f0);
    }
}
