package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_630;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Third-person drinking pose for the player's arm and the transform that attaches the carton
 * to that arm's hand.
 */
@Environment(EnvType.CLIENT)
public final class JuiceThirdPersonGrip {
    /** Scale of the carton in the third-person grip. */
    public static final float SIZE = 0.85F;

    private JuiceThirdPersonGrip() {}

    /**
     * Blends a player arm toward the drinking pose, following the head's pitch and yaw with a
     * slight time-based sway.
     */
    public static void pose(
            class_630 arm,
            class_1306 side,
            float headPitch,
            float headYaw,
            float time,
            float progress) {
        float clamped = class_3532.method_15363(progress, 0.0F, 1.0F);
        // 1 for class_1306.field_6183, -1 for any other side.
        int mirror = side == class_1306.field_6183 ? 1 : -1;
        // Arm raised almost vertically; yaw and roll only turn in during the later part of the motion.
        float pitch = -1.65F + class_3532.method_15363(headPitch, -0.6F, 0.6F) * 0.16F
                + 0.012F * class_3532.method_15374(time * 0.55F);
        // Smoothstep on remapped progress: 0 up to progress 0.4, 1 at progress 1; progress 0.7
        // gives t = 0.5 and turn 0.5.
        float turn = class_3532.method_15363((clamped - 0.4F) / 0.6F, 0.0F, 1.0F);
        turn = turn * turn * (3.0F - 2.0F * turn);
        float yaw = -mirror * 0.28F + class_3532.method_15363(headYaw, -0.5F, 0.5F) * 0.10F;
        // Pitch follows the full progress, while the two rotations below wait for the delayed turn
        // factor.
        arm.field_3654 = class_3532.method_16439(clamped, arm.field_3654, pitch);
        arm.field_3675 = class_3532.method_16439(turn, arm.field_3675, yaw);
        // Unlike the other two, this blends from a fixed swaying value, so the arm's previous
        // field_3674 is discarded.
        arm.field_3674 = class_3532.method_16439(turn,
                mirror * (0.12F + 0.02F * class_3532.method_15374(time * 0.09F)), mirror * 0.06F);
    }

    /** Coordinates of the palm in the arm's frame. */
    public static Vector3f handContact(class_1306 side, boolean slim) {
        int sign = side == class_1306.field_6183 ? 1 : -1;
        return new Vector3f(-sign * (slim ? 0.5f : 1.0f) / 16.0f, 0.625f, -0.125f);
    }

    /** Coordinates of the carton's grip point in carton-local space. */
    public static Vector3f cartonContact(class_1306 side) {
        return new Vector3f(0.0f, -0.0625f, 0.0f);
    }

    /** Moves the matrices from the arm's frame to the carton placed in its hand. */
    public static void attach(class_4587 matrices, class_630 arm, class_1306 side, boolean slim) {
        Vector3f hand = handContact(side, slim);
        matrices.method_46416(hand.x, hand.y, hand.z);
        // Undo the arm's rotation so the carton keeps its own orientation.
        matrices.method_22907(new Quaternionf().rotationZYX(arm.field_3674, arm.field_3675, arm.field_3654)
                .invert());
        // Half a turn about Z.
        matrices.method_22907(new Quaternionf().rotationZ((float) Math.PI));
        matrices.method_22905(SIZE, SIZE, SIZE);
        Vector3f carton = cartonContact(side);
        // Applied after the scale, so the carton's grip point lands exactly on the hand contact.
        matrices.method_46416(-carton.x, -carton.y, -carton.z);
    }
}
