/*
 * Times an opening animation from a start timestamp, with progress running from 0 to 1 over the
 * duration. Indexed parts swing open on staggered, eased schedules, a small shake plays first and
 * the content fades in last.
 */
package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class OpeningAnimation {
    private final int duration;
    /**
     * -1 means not started, and start keeps only the first timestamp.
     */
    private long started = -1;

    public OpeningAnimation(int duration) {
        this.duration = duration;
    }

    public void start(long time) {
        if (started < 0) started = time;
    }

    public boolean started() {
        return started >= 0;
    }

    public double progress(long time) {
        return started < 0 ? 0 : Math.clamp((time - started) / (double)duration, 0, 1);
    }

    public boolean done(long time) {
        return started >= 0 && progress(time) >= 1;
    }

    public double angle(int index, long time) {
        double progress = progress(time);
        double start = switch (index) {
            case 0 -> 0.16;
            case 1 -> 0.29;
            case 2 -> 0.41;
            default -> 0.51;
        };
        // Each part turns over 0.43 of the progress from its own start. For index 1 at progress
        // 0.375, local is 0.198 and eases to 0.102, about 17.7 degrees.
        double local = Math.clamp((progress - start) / 0.43, 0, 1);
        // smoothstep easing
        return local * local * (3 - 2 * local) * Math.toRadians(174);
    }

    public int nudge(long time) {
        double progress = progress(time);
        if (progress <= 0 || progress >= 0.16) return 0;
        // This is one sine cycle over the first 16% of progress, rounded to -2..2.
        return (int)Math.round(Math.sin(progress / 0.16 * Math.PI * 2) * 2);
    }

    public float contentAlpha(long time) {
        // Alpha stays 0 until progress 0.78, then rises linearly, reaching 0.5 at 0.89.
        return (float)Math.clamp((progress(time) - 0.78) / 0.22, 0, 1);
    }
}
