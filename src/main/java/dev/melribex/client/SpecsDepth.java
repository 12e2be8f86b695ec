/*
 * Lets the highlight shader sample the main depth texture. begin detaches that texture from the
 * draw framebuffer and binds it to sampler 1; end reattaches it and restores the previous sampler.
 * Calls must be paired, with begin first.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

@Environment(EnvType.CLIENT)
final class SpecsDepth {
    private static int depth; private static int previousTexture;
    private SpecsDepth() {}

    static void begin() {
        depth = class_310.method_1551().method_1522().method_30278();
        // The shader is told whether sampler 1 will hold depth; it is set to 0 when there is no
        // depth texture.
        WorldEffects.highlight.method_34582("DepthEnabled").method_1251(depth > 0 ? 1.0F : 0.0F);
        if (depth <= 0) return;
        previousTexture = RenderSystem.getShaderTexture(1);
        // The texture is detached so it is not read while attached for writing.
        GL30.glFramebufferTexture2D(GL30.GL_DRAW_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, 0, 0);
        RenderSystem.setShaderTexture(1, depth);
    }

    static void end() {
        if (depth > 0) {
            GL30.glFramebufferTexture2D(GL30.GL_DRAW_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depth, 0);
            RenderSystem.setShaderTexture(1, previousTexture);
        }
        depth = 0; RenderSystem.enableDepthTest();
    }
}
