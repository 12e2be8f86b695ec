/*
 * Draws the bank model in a camera-fixed pose that moves from a held position toward a close,
 * centred one as focus rises, then draws the player's arms reaching to it. pose builds that
 * transform from focus and the window size. render applies the transform around the model and
 * reuses the same matrix to place the wrists. arm aims each arm from a computed shoulder to its
 * wrist, and part draws one model part with its transform and visibility temporarily overridden.
 */
package dev.melribex.client;

import dev.melribex.animation.EvBankAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_8685;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class EvBankFirstPersonRenderer {
    public static final float FOV = 70F;
    public static final float SCALE = 0.8F;

    private EvBankFirstPersonRenderer() {
    }

    public static void render(
            class_742 player, class_1799 stack, float open, float focus, class_4587 matrices,
            class_4597 vertices, int light, boolean interactive
    ) {
        Matrix4f root = pose(focus);
        matrices.method_22903();
        try {
            matrices.method_34425(root);
            EvBankModelRenderer.render(stack, open, interactive, matrices, vertices, light, class_4608.field_21444);
        } finally {
            matrices.method_22909();
        }
        // Arms are skipped once focus passes 0.6, which is also where their alpha reaches 0.
        if (focus > 0.6F || player.method_5767()) return;
        if (class_310.method_1551().method_1561().method_3953(player)
                instanceof class_1007 renderer) {
            class_591<class_742> model = renderer.method_4038();
            arm(model.field_3401, model.field_3486, player, false, root, matrices, vertices, light, focus);
            arm(model.field_27433, model.field_3484, player, true, root, matrices, vertices, light, focus);
        }
    }

    static Matrix4f pose(float focus) {
        float e = EvBankAnimation.ease(focus);
        // The eased focus blends the tilt from -8 degrees to -OPEN.
        float tilt = class_3532.method_16439(e, -8F, -EvBankModelRenderer.OPEN);
        class_310 client = class_310.method_1551();
        EvBankHeldRenderer.Metrics metrics = EvBankHeldRenderer.metrics();
        float pixels = (float) (33D * metrics.scale() * client.method_22683().method_4495());
        // The target depth grows with window height and shrinks as pixels grows, using tan of half
        // the 70 degree FOV the held renderer projects with.
        float target = (float) (client.method_22683().method_4506() * SCALE
                / (32D * Math.tan(Math.toRadians(35D)) * pixels));
        float depth = class_3532.method_16439(e, 0.94F, target);

        Vector3f pivot = new Vector3f(EvBankModelRenderer.PIVOT);
        // center is rotated about the pivot by the full opening angle so that the translation
        // below keeps the tilted model centred.
        Vector3f center = new Vector3f(0.5F, 10.5F / 16F, 0.8046875F);
        center.sub(pivot).rotateX((float) Math.toRadians(EvBankModelRenderer.OPEN + tilt)).add(pivot);

        class_4587 pose = new class_4587();
        // The order matters: lift and push back by depth, mirror X and Z while scaling, move
        // center to the origin, then tilt around the pivot.
        pose.method_46416(0F, 0.13F * (1F - e), -depth);
        pose.method_22905(-SCALE, SCALE, -SCALE);
        pose.method_46416(-center.x, -center.y, -center.z);
        pose.method_46416(pivot.x, pivot.y, pivot.z);
        pose.method_22907(class_7833.field_40714.rotationDegrees(tilt));
        pose.method_46416(-pivot.x, -pivot.y, -pivot.z);
        return new Matrix4f(pose.method_23760().method_23761());
    }

    private static void arm(
            class_630 arm, class_630 sleeve, class_742 player, boolean left, Matrix4f root,
            class_4587 matrices, class_4597 vertices, int light, float focus
    ) {
        // Wrist points are fixed model-space positions passed through root, so the hands track the
        // model as it moves.
        Vector3f wrist = root.transformPosition(new Vector3f((left ? 14.6F : 1.4F) / 16F, 0.0125F, 0.375F));
        float sign = left ? -1F : 1F;
        float anchor = player.method_52814().comp_1629() == class_8685.class_7920.field_41122 ? 0.5F : 1F;
        float sx = sign * 0.5F;
        float sy = -0.28F;
        float dx = wrist.x - sx;
        float dy = wrist.y - sy;
        // length2 is the squared length of the arm's rest vector (anchor, 9)/16, so anchor 1 gives
        // 82/256. sz chooses the shoulder depth that makes the shoulder-to-wrist distance equal
        // that length. The 0.005 floor keeps sqrt defined when the wrist is out of reach.
        float length2 = (anchor * anchor + 81F) / 256F;
        float sz = wrist.z + (float) Math.sqrt(Math.max(0.005D, length2 - dx * dx - dy * dy));
        Vector3f shoulder = new Vector3f(sx, sy, sz);
        Vector3f local = new Vector3f(left ? anchor : -anchor, -9F, 0F).div(16F);
        Vector3f target = new Vector3f(wrist).sub(shoulder);
        // This rotation turns the arm's rest direction onto the shoulder-to-wrist direction.
        Quaternionf rotation = new Quaternionf().rotationTo(local.normalize(), target.normalize());
        // Alpha fades from 255 at focus 0.4 to 0 at focus 0.6, so focus 0.5 gives 127; the clamp
        // keeps it within 0 to 255.
        int alpha = (int) (255F * class_3532.method_15363((0.6F - focus) / 0.2F, 0F, 1F));

        matrices.method_22903();
        try {
            matrices.method_46416(shoulder.x, shoulder.y, shoulder.z);
            matrices.method_22907(rotation);
            matrices.method_22905(1F, -1F, -1F);
            part(arm, player, matrices, vertices, light, alpha);
            if (player.method_7348(left ? class_1664.field_7568 : class_1664.field_7570))
                part(sleeve, player, matrices, vertices, light, alpha);
        } finally {
            matrices.method_22909();
        }
    }

    private static void part(
            class_630 part, class_742 player, class_4587 matrices,
            class_4597 vertices, int light, int alpha
    ) {
        // The part's transform and both flags are saved, the transform is reset and the part
        // forced drawable, then all three are restored in finally so the shared player model is
        // unchanged for later renders.
        class_5603 transform = part.method_32084();
        boolean visible = part.field_3665;
        boolean hidden = part.field_38456;
        try {
            part.method_32085(class_5603.field_27701);
            part.field_3665 = true;
            part.field_38456 = false;
            part.method_22699(
                    matrices,
                    vertices.getBuffer(class_1921.method_23580(player.method_52814().comp_1626())),
                    light,
                    class_4608.field_21444,
                    alpha << 24 | 0xFF_FF_FF
            );
        } finally {
            part.method_32085(transform);
            part.field_3665 = visible;
            part.field_38456 = hidden;
        }
    }
}
