/*
 * Captures the camera, matrices and frustum late in each world render and draws the SPECS overlay
 * and vacuum effects with them when the world pass ends. START clears the shared scene outside
 * shadow passes, LAST fills it only when SPECS or a vacuum effect is active, and END hands it to
 * render, which takes and clears it. The shader fields are set by the registration callback, and
 * render draws nothing until all four are present; below full render scale, drawing goes through
 * ScaledWorldEffects and is composited back.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.MelriBex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5944;
import net.minecraft.class_8251;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionf;

/** Captures the world camera state and renders the SPECS overlay and vacuum effects with it. */
@Environment(EnvType.CLIENT) public final class WorldEffects {
    /**
     * Assigned by the shader registration callback and read at draw time by the layers' shader
     * suppliers; null until registration.
     */
    static class_5944 wind, highlight, textured, glyphIntensity;
    private static Scene scene;

    @Environment(EnvType.CLIENT) public record Scene(class_4587 matrices, class_243 camera, Quaternionf rotation, class_4604 frustum, float delta, Matrix4f projection, Matrix4f view) {}

    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(new class_9799(256 * 1024));
    private WorldEffects() {}

    public static void register() {
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ScaledWorldEffects.release());
        CoreShaderRegistrationCallback.EVENT.register(shaders -> {
            shaders.register(MelriBex.id("oak_wind"), class_290.field_1576, shader -> wind = shader);
            shaders.register(MelriBex.id("oak_highlight"), class_290.field_1580, shader -> highlight = shader);
            shaders.register(MelriBex.id("oak_unlit"), class_290.field_20888, shader -> textured = shader);
            shaders.register(MelriBex.id("oak_glyph_intensity"), class_290.field_20888, shader -> glyphIntensity = shader);
        });
        WorldRenderEvents.START.register(context -> { if (!ShaderPass.shadow()) scene = null; });
        WorldRenderEvents.LAST.register(context -> {
            // && binds tighter than ||, so this returns in a shadow pass, without a matrix stack,
            // or when SPECS is off and no vacuum effect is active.
            if (ShaderPass.shadow() || context.matrixStack() == null || !SpecsClient.active() && VacuumEffects.activeCount() == 0) return;
            // The pose and normal matrices are copied into a fresh stack so later changes to the
            // event's stack don't alter the captured scene.
            class_4587 local = new class_4587();
            local.method_23760().method_23761().set(context.matrixStack().method_23760().method_23761());
            local.method_23760().method_23762().set(context.matrixStack().method_23760().method_23762());
            scene = new Scene(local, context.camera().method_19326(), new Quaternionf(context.camera().method_23767()), context.frustum(),
                    context.tickCounter().method_60637(false), new Matrix4f(context.projectionMatrix()), new Matrix4f(RenderSystem.getModelViewMatrix()));
        });
        WorldRenderEvents.END.register(context -> render());
    }

    /** Consumes the captured scene, drawing at full size or through the scaled buffer. */
    public static void render() {
        // Taking and clearing in one step means a scene is drawn at most once.
        Scene current = scene; scene = null;
        class_310 client = class_310.method_1551();
        if (current == null || client.field_1687 == null || client.field_1724 == null || wind == null || highlight == null || textured == null || glyphIntensity == null) {
            ScaledWorldEffects.release(); return;
        }
        // Projection, vertex sorting, shader colour and shader are saved here and restored in the
        // finally block; the colour array is cloned so later writes don't change the saved copy.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix()); class_8251 sorting = RenderSystem.getVertexSorting();
        float[] color = RenderSystem.getShaderColor().clone(); class_5944 previous = RenderSystem.getShader();
        Matrix4fStack stack = RenderSystem.getModelViewStack(); stack.pushMatrix(); stack.set(current.view()); RenderSystem.applyModelViewMatrix();
        try {
            float scale = ShaderPass.renderScale();
            if (scale < 1f) ScaledWorldEffects.begin(scale); else { ScaledWorldEffects.release(); client.method_1522().method_1235(false); }
            RenderSystem.setProjectionMatrix(current.projection(), class_8251.field_43360);
            // Depth test on with writes off: effects are hidden behind world geometry but never
            // hide each other.
            RenderSystem.setShaderColor(1, 1, 1, 1); RenderSystem.enableDepthTest(); RenderSystem.depthMask(false);
            SpecsOverlay.render(current, BUFFERS); BUFFERS.method_22993();
            VacuumEffects.render(current, BUFFERS); BUFFERS.method_22993();
            if (scale < 1f) ScaledWorldEffects.composite(scale);
        } finally {
            // Runs even if drawing throws; cull is re-enabled and blend disabled unconditionally
            // rather than restored to their prior values.
            client.method_1522().method_1235(true); stack.popMatrix(); RenderSystem.applyModelViewMatrix(); RenderSystem.setProjectionMatrix(projection, sorting);
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]); RenderSystem.setShader(() -> previous); RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest(); RenderSystem.enableCull(); RenderSystem.disableBlend();
        }
    }
}
