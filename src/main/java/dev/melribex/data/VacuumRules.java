/*
 * Holds vacuum limits and mode ids and supplies timing and geometry tests. pulseDue throttles
 * pulses to one per INTERVAL ticks. inCone tests a point, given as forward distance and squared
 * sideways offset, against a cone that widens with distance and is capped at RANGE. radialMode
 * maps a pointer offset on a ring to APRICORNS, BERRIES or CROPS.
 */
package dev.melribex.data;

public final class VacuumRules {
    public static final int RANGE = 32;
    public static final int INTERVAL = 5;
    public static final int MAX_HARVESTS = 48;
    public static final int MAX_SCAN_CELLS = 32_768;
    public static final int MAX_CANDIDATES = 128;
    public static final int APRICORNS = 0;
    public static final int BERRIES = 1;
    public static final int CROPS = 2;
    public static final int WHEEL_INNER = 35;
    public static final int WHEEL_OUTER = 94;
    public static final int ACK_INTERVAL = 20;
    public static final int RECOVERY_DELAY = 60;

    private VacuumRules() {
    }

    public static boolean validMode(int mode) {
        return mode >= APRICORNS && mode <= CROPS;
    }

    public static boolean pulseDue(int tick, Integer lastInServerTicks) {
        // A missing last tick, or a tick earlier than the last one, is due at once. The long cast
        // stops the subtraction from overflowing. With last 10, tick 14 is not due and tick 15 is.
        return lastInServerTicks == null || tick < lastInServerTicks
                || (long) tick - lastInServerTicks >= INTERVAL;
    }

    public static double radius(double distance) {
        return 1.75 + distance * 0.6;
    }

    public static boolean inCone(double forward, double sideSquared) {
        // At forward 10 the radius is 7.75, so sideSquared up to 60.0625 passes. The last clause
        // also bounds the straight-line distance by RANGE, and NaN or infinite input fails.
        return Double.isFinite(forward) && Double.isFinite(sideSquared)
                && forward >= 0.0 && forward <= RANGE && sideSquared >= 0.0
                && sideSquared <= radius(forward) * radius(forward)
                && forward * forward + sideSquared <= (double) RANGE * RANGE;
    }

    /**
     * The ring bounds are WHEEL_INNER and WHEEL_OUTER. Sector 0 is centred on negative dz. Each
     * sector spans 120° with a 3° dead zone at each edge, where -1 is returned. For example dx=50,
     * dz=0 gives angle 90°, which is sector 1 (BERRIES).
     */
    public static int radialMode(double dx, double dz) {
        double distance = dx * dx + dz * dz;
        if (!Double.isFinite(distance) || distance < WHEEL_INNER * WHEEL_INNER
                || distance > WHEEL_OUTER * WHEEL_OUTER) return -1;
        double angle = Math.atan2(dz, dx) + Math.PI / 2.0;
        if (angle < 0) angle += Math.PI * 2.0;
        // Adding π/3 centres each sector on its multiple of 120°. % 3 folds angles just below 2π
        // back into sector 0.
        int sector = (int) Math.floor((angle + Math.PI / 3.0)
                / (Math.PI * 2.0 / 3.0)) % 3;
        double centre = sector * Math.PI * 2.0 / 3.0;
        // IEEEremainder yields the signed offset from the centre in -π..π, so sector 0 works on
        // both sides of zero. Offsets beyond 57° fall in the dead zone.
        double offset = Math.IEEEremainder(angle - centre, Math.PI * 2.0);
        return Math.abs(offset) > Math.PI / 3.0 - Math.toRadians(3.0) ? -1 : sector;
    }
}
