package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Solves the third-person Trainer's arms holding the cartridge with both hands. */
@Environment(EnvType.CLIENT)
public final class EvBankThirdPersonPose {
    public static final float SCALE = .55f;
    public static final float GRIP_Y = -.25f, GRIP_X = 2.5f, GRIP_Z = 7f;
    /** Distance from the cartridge center to each wrist target. */
    public static final float GRIP_HALF = 3.025f;

    /** @param origin render translation of the held cartridge. */
    @Environment(EnvType.CLIENT)
    public record Pose(Vector3f origin, Quaternionf rotation, Vector3f rightTarget, Vector3f leftTarget) {}

    private EvBankThirdPersonPose() {}

    /** Places the cartridge in front of the shoulders and returns both wrist targets. */
    public static Pose solve(Vector3f rightShoulder, Vector3f leftShoulder, boolean slim) {
        // Points from the right shoulder to the left; half its length is the per-arm width used
        // for the reach.
        Vector3f cartridgeRight = new Vector3f(leftShoulder).sub(rightShoulder);
        float armWidth = cartridgeRight.length() / 2;
        cartridgeRight.normalize();
        Vector3f worldUp = new Vector3f(0, 1, 0);
        // Removes the part of world up that lies along the right axis, so up stays perpendicular
        // to right even when the shoulders tilt.
        Vector3f cartridgeUp = worldUp.sub(new Vector3f(cartridgeRight).mul(cartridgeRight.y)).normalize();
        Vector3f cartridgeForward = new Vector3f(cartridgeUp).cross(cartridgeRight).normalize();

        float anchor = slim ? .5f : 1f;
        // Example with a wide arm, armWidth 5: 81 + 1 - 1.975^2 - 7.2^2 is about 26.26, so reachZ
        // is about 5.12. The .01 floor keeps the root real when the shoulders are too far apart.
        float reachY = 7.2f;
        // Arm length squared is 9^2 + anchor^2; the rest of it goes forward.
        float reachZ = (float) Math.sqrt(Math.max(.01, 81f + anchor * anchor
                - (armWidth - GRIP_HALF) * (armWidth - GRIP_HALF) - reachY * reachY));

        Vector3f midShoulder = new Vector3f(rightShoulder).add(leftShoulder).mul(.5f);
        Vector3f target = new Vector3f(midShoulder).add(new Vector3f(cartridgeUp).mul(reachY))
                .add(new Vector3f(cartridgeForward).mul(reachZ));

        // The render origin sits slightly below the wrists along the cartridge's up axis.
        Vector3f origin = new Vector3f(target).add(new Vector3f(cartridgeUp).mul(-.1375f));
        // The columns are right, down and forward, so the cartridge's local Y points against the
        // computed up.
        Matrix3f axes = new Matrix3f(cartridgeRight, new Vector3f(cartridgeUp).negate(), cartridgeForward);
        // The right wrist lies toward the right shoulder, because cartridgeRight points from right
        // to left.
        return new Pose(origin, new Quaternionf().setFromNormalized(axes),
                new Vector3f(target).sub(new Vector3f(cartridgeRight).mul(GRIP_HALF)),
                new Vector3f(target).add(new Vector3f(cartridgeRight).mul(GRIP_HALF)));
    }

    /** X, Y and Z Euler angles that point the arm vector from {@code shoulder} at {@code target}. */
    public static Vector3f angles(Vector3f shoulder, Vector3f target, boolean rightHand, boolean slim) {
        float anchor = slim ? .5f : 1f;
        // Arm vector at zero rotation, 9 units along Y and offset sideways by the anchor, mirrored
        // for each hand.
        Vector3f gripVector = new Vector3f(rightHand ? -anchor : anchor, 9, 0);
        Vector3f goal = new Vector3f(target).sub(shoulder);
        Quaternionf rotation = new Quaternionf().rotationTo(gripVector.normalize(), goal.normalize()).normalize();
        // Takes X, Y and Z Euler angles from the quaternion; the asin input is clamped because
        // rounding can push it past ±1 and give NaN.
        float pitch = (float) Math.atan2(2 * (rotation.w * rotation.x + rotation.y * rotation.z),
                1 - 2 * (rotation.x * rotation.x + rotation.y * rotation.y));
        float yaw = (float) Math.asin(Math.max(-1, Math.min(1, 2 * (rotation.w * rotation.y - rotation.z * rotation.x))));
        float roll = (float) Math.atan2(2 * (rotation.w * rotation.z + rotation.x * rotation.y),
                1 - 2 * (rotation.y * rotation.y + rotation.z * rotation.z));
        // Returned as X, Y, Z in the same order as the angles are computed.
        return new Vector3f(pitch, yaw, roll);
    }
}
