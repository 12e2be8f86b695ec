/*
 * Animates one value between 0 and 1 by linear interpolation over nanosecond time, and offers a
 * smooth easing curve and a pausable clock. Callers sample the clock for a frame time and pass
 * that same time to target and value. Retargeting mid-motion starts from the value reached so far.
 */
package dev.melribex.animation;

public final class EvBankAnimation {
    public static final long OPEN_NANOS = 650_000_000L;
    public static final long FOCUS_NANOS = 420_000_000L;

    private float from;
    private float target;
    private long start;
    private long duration;

    public EvBankAnimation(float initial) {
        from = initial;
        target = initial;
    }

    public void target(float value, long now, long fullDuration) {
        value = Math.max(0F, Math.min(1F, value));
        if (value == target) return;
        from = value(now);
        target = value;
        start = now;
        // Duration scales with distance, so moving from 0.25 to 1 with OPEN_NANOS takes 0.75 × 650
        // ms, about 487.5 ms, and a full swing takes the whole duration.
        duration = Math.round(fullDuration * Math.abs(target - from));
    }

    public float value(long now) {
        if (duration == 0L) return target;
        float t = Math.max(0F, Math.min(1F, (float) (now - start) / duration));
        return from + (target - from) * t;
    }

    public static float ease(float phase) {
        double t = Math.max(0F, Math.min(1F, phase));
        return (float) (t * t * t * (t * (t * 6D - 15D) + 10D));
    }

    public static final class Clock {
        private long last, elapsed;
        private boolean initialized, paused;

        public void reset(long now, boolean paused) {
            last = now;
            elapsed = 0L;
            initialized = true;
            this.paused = paused;
        }

        public long sample(long now, boolean pause) {
            if (!initialized) reset(now, pause);
            // Time only accrues when the clock was unpaused at the previous sample and is still
            // unpaused now, so a paused span adds nothing.
            if (!paused && !pause) elapsed += Math.max(0L, now - last);
            last = now;
            paused = pause;
            return elapsed;
        }
    }
}
