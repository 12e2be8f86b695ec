package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_804;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A complete first-person juice render pose as plain data.
 *
 * <p>The pose is sampled once and kept as data so the arm and carton move together. A pose
 * stores no {@code class_4587}; {@link JuiceHeldRenderer} applies its arm and carton transforms
 * in separate matrix scopes.
 */
@Environment(EnvType.CLIENT)
public final class JuiceFirstPersonPose {

    /** Carton coordinates of the point that is placed on the gripping hand. */
    public static Vector3f grip(boolean left) {
        // The x offset is mirrored per hand, so grip(true).x is always -grip(false).x and the grip
        // sits on the palm side of either hand.
        return new Vector3f(left ? -0.075f : 0.075f, -0.160f, 0.0f);
    }

    /**
     * One resolved first-person pose.
     *
     * @param palm   held-item translation at which the {@link #grip} point lands
     * @param carton carton orientation used after that translation (identity when fully raised)
     * @param scale  per-axis scale applied around the grip origin
     * @param arm    arm rotation
     */
    public record Pose(Vector3f palm, Quaternionf carton, Vector3f scale, Quaternionf arm) {}

    private JuiceFirstPersonPose() {}

    /**
     * Resolves one pose by moving the grip point through the held-item motion and blending it
     * towards the raised drinking position.
     *
     * @param display the item's authored first-person display transform
     * @param left    whether the carton is held in the left hand
     * @param progress animation progress, clamped to {@code [0, 1]}
     * @param swing   swing progress
     * @param equip   equip progress
     */
    public static Pose sample(class_804 display, boolean left, float progress, float swing, float equip) {
        int side = left ? -1 : 1;
        // Clamping keeps the lerp and slerp below from running past the raised pose; a progress of
        // 1.3 behaves exactly like 1.
        float clamped = class_3532.method_15363(progress, 0.0f, 1.0f);
        // Swing phases shared by the translation and rotation below.
        float root = (float) Math.sqrt(swing);
        float wave = (float) Math.sin(root * Math.PI);
        // Squaring delays this phase instead: tilt reaches 1 only near swing 0.707.
        float tilt = (float) Math.sin(swing * swing * Math.PI);

        // Held-item position and swing rotation, followed by the item's display transform.
        class_4587 held = new class_4587();
        held.method_46416(
                side * (0.56f - 0.4f * wave),
                -0.52f - 0.6f * equip + 0.2f * (float) Math.sin(root * 2.0f * Math.PI),
                -0.72f - 0.2f * (float) Math.sin(swing * Math.PI));
        held.method_22907(new Quaternionf().rotationY(radians(side * (45.0f - 20.0f * tilt)))
                .rotateZ(radians(side * -20 * wave)).rotateX(radians(-80.0f * wave)).rotateY(radians(side * -45)));
        // Applied after the swing, so the authored display transform acts in the already swung
        // frame; swapping the order moves the carton differently.
        display.method_23075(left, held);

        Matrix4f heldMatrix = held.method_23760().method_23761();
        Vector3f grip = grip(left);
        Vector3f palmPosition = heldMatrix.transformPosition(new Vector3f(grip));
        // The matrix also carries the display scale, so the extracted rotation is normalized
        // before the slerp below.
        Quaternionf palmRotation = heldMatrix.getUnnormalizedRotation(new Quaternionf()).normalize();
        Vector3f scale = heldMatrix.getScale(new Vector3f());

        // Raised drinking targets: upright carton at a uniform 0.72 scale.
        Quaternionf drinkRotation = new Quaternionf();
        Vector3f drinkScale = new Vector3f(0.72f);
        // Adding the scaled grip puts the carton origin, not the grip, at the offset once
        // applyItem subtracts the grip: right hand, equip 0 gives palm (0.154, -0.32645, -0.55)
        // and origin (0.1, -0.21125, -0.55).
        Vector3f target = new Vector3f(grip).mul(drinkScale)
                .add(side * 0.1f, -0.21125f - 0.6f * equip, -0.55f);

        // Blend toward that target with a small lift in the middle of the motion.
        palmPosition.lerp(target, clamped);
        // Zero at progress 0 and 1 and 0.025 at 0.5, so both end poses are unchanged.
        palmPosition.y += 0.025f * (float) Math.sin(clamped * Math.PI);
        palmRotation.slerp(drinkRotation, clamped);
        scale.lerp(drinkScale, clamped);

        // The arm tilts further forward and outward as the carton is raised.
        Quaternionf arm = new Quaternionf()
                .rotationX(radians(class_3532.method_48781(clamped, -12, -24)))
                .rotateZ(radians(side * class_3532.method_48781(clamped, 28, 38)));
        return new Pose(palmPosition, palmRotation, scale, arm);
    }

    private static float radians(float degrees) {
        return degrees * (float) Math.PI / 180.0f;
    }

    /** Applies a pose's item transform about the carton's grip point. */
    public static void applyItem(class_4587 matrices, boolean left, Pose pose) {
        matrices.method_46416(pose.palm.x, pose.palm.y, pose.palm.z);
        matrices.method_22907(pose.carton);
        // Scaling after the rotation makes it act along the carton's own axes.
        matrices.method_22905(pose.scale.x, pose.scale.y, pose.scale.z);
        // Carton coords -> grip-local, so the grip point lands on the palm translation.
        Vector3f grip = grip(left);
        // Done last, so this offset is rotated and scaled with the carton and the grip point lands
        // exactly on palm for any orientation or scale.
        matrices.method_46416(-grip.x, -grip.y, -grip.z);
    }

    /** Applies the same pose to the player's arm model so the hand meets the grip point. */
    public static void applyArm(class_4587 matrices, boolean left, boolean slim, Pose pose) {
        matrices.method_46416(pose.palm.x, pose.palm.y, pose.palm.z);
        matrices.method_22907(pose.arm);
        // A fixed 0.72, the same as the raised carton scale, not pose.scale.
        matrices.method_22905(0.72f, 0.72f, 0.72f);
        // Offset from the arm's pivot to the hand, depending on side and arm width.
        matrices.method_46416((left ? -1 : 1) * (slim ? 0.5f : 1.0f) / 16.0f, -0.5625f, 0.0f);
    }
}
