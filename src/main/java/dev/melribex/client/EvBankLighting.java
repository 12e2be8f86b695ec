package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

/** Lighting state shared by the held model and its interface bars. */
@Environment(EnvType.CLIENT)
final class EvBankLighting {
    /**
     * Both matrices start as identity in JOML and stay that way until the first capture.
     */
    private static final Matrix4f VIEW = new Matrix4f();
    private static final Matrix4f INVERSE = new Matrix4f();

    private EvBankLighting() {}

    /** Stores the camera view of a non-shadow world frame while the player holds the bank. */
    static void capture(WorldRenderContext context) {
        var client = class_310.method_1551();
        // Shadow passes and frames where the bank isn't held are skipped, so VIEW keeps the last
        // main camera view.
        if (ShaderPass.shadow() || client.field_1724 == null || EvBankClient.hand(client.field_1724) == null) return;
        VIEW.set(context.positionMatrix());
        // INVERSE is recomputed at the same time so it always undoes the stored VIEW.
        INVERSE.set(VIEW).invert();
    }

    static void view(Matrix4f target) { target.set(VIEW); }

    /** A matrix stack that undoes the captured view. */
    static class_4587 matrices() {
        var matrices = new class_4587();
        // The stack starts from the inverse view, so anything drawn with it cancels the captured
        // camera transform.
        matrices.method_34425(INVERSE);
        return matrices;
    }

    /** Applies the diffuse lighting that matches the current world. */
    static void world() {
        var client = class_310.method_1551();
        if (client.field_1687 != null && client.field_1687.method_28103().method_29993()) class_308.method_1452();
        else class_308.method_27869();
    }

    static int light(float tickDelta) {
        var client = class_310.method_1551();
        return client.method_1561().method_23839(client.field_1724, tickDelta);
    }
}
