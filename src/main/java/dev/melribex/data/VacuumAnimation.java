/*
 * Computes the geometry, fading and motion of a spiral vacuum effect. wind places a point on one
 * strand along the beam, opacity fades that point, shake produces a small bounded offset and tilt,
 * and rotation spins at one of three fixed rates. Every method is a pure function of its
 * arguments.
 */
package dev.melribex.data;

public final class VacuumAnimation {
    public static final int VISUAL_RANGE = 24;
    public static final int STRANDS = 6;
    public static final int SEGMENTS = 160;
    private static final double[] ROTATION_RATES = {2.4, -2.1, 2.7};

    public record Point(double distance, double side, double up) {
    }
    public record Shake(double x, double y, double z, float pitch, float yaw, float roll) {
    }

    private VacuumAnimation() {
    }

    public static Point wind(double progress, double range, double time, int strand) {
        double distance = progress * range;
        // The radius widens with distance and ramps in over the first 3 blocks. Strands 3 and up
        // are 0.66 as wide, so distance 6 on strand 0 gives 0.12+3.3=3.42.
        double radius = (0.12 + distance * 0.55) * Math.min(1.0, distance / 3.0)
                * (strand < 3 ? 1.0 : 0.66);
        // Whole-length twist is clamped to 2.5π..6π radians, that is 1.25 to 3 turns. strand%3
        // spaces the strands 120° apart, and strands 3 and up are shifted a further 60°.
        double angle = progress * Math.PI * Math.max(2.5, Math.min(6.0, range * 0.25))
                + time * 0.26 + strand % 3 * Math.PI * 2.0 / 3.0
                + (strand < 3 ? 0.0 : Math.PI / 3.0);
        return new Point(progress * range, radius * Math.cos(angle), radius * Math.sin(angle));
    }

    public static float opacity(double progress, double time, int strand) {
        double motion = 0.5 + 0.5 * Math.cos(progress * Math.PI * 8.0 + time * 0.42 + strand * 2);
        // Fades in over the first 1/24 of progress and reaches zero at progress 1. Strands 3 and
        // up are dimmed to 0.6.
        return (float) (Math.min(1.0, progress * 24.0) * Math.pow(1.0 - progress, 0.45)
                * (0.24 + 0.30 * motion) * (strand < 3 ? 1.0 : 0.6));
    }

    public static Shake shake(double time, double intensity) {
        // Clamping to 0..1 keeps every offset and angle within its base amplitude.
        double amount = Math.max(0.0, Math.min(1.0, intensity));
        return new Shake(
                amount * (0.010 * Math.sin(time * 1.9) + 0.004 * Math.sin(time * 3.7)),
                amount * 0.007 * Math.sin(time * 2.3),
                amount * 0.010 * (0.5 + 0.5 * Math.sin(time * 2.1)),
                (float) (amount * 0.8 * Math.sin(time * 1.8)),
                (float) (amount * 0.55 * Math.sin(time * 2.9)),
                (float) (amount * Math.sin(time * 2.1)));
    }

    public static float rotation(double time, int pattern) {
        // pattern must be 0..2, or indexing throws. % 360 keeps the sign, so the negative rate
        // yields values in -360..0.
        return (float) (time * ROTATION_RATES[pattern] % 360.0);
    }
}
