/*
 * Small tick-based helpers for a mount boost timer: remaining ticks capped at 36,000, whether a
 * new boost replaces the active one, whether a stamina drop should be stopped, and an m:ss
 * display.
 */
package dev.melribex.data;

import java.util.Locale;

public final class MountJuiceRules {
    private MountJuiceRules() {
    }

    public static int remaining(long until, long tick) {
        if (until <= tick) {
            return 0;
        }
        long ticks = until - tick;
        return ticks < 0L ? 36_000 : (int) Math.min(36_000L, ticks);
    }

    public static boolean replaces(int oldTier, int remaining, int newTier, int duration) {
        return remaining <= 0 || newTier > oldTier || newTier == oldTier && duration >= remaining;
    }

    public static boolean blocksDrain(float previous, float current, boolean mounted, boolean blocked, boolean consistent) {
        return mounted && Float.isFinite(previous) && (!Float.isFinite(current) || current < previous) && (!blocked || !consistent);
    }

    public static String timer(int remainingTicks) {
        // Rounds up to whole seconds: 21 ticks gives 2 seconds, shown as 0:02.
        int seconds = (Math.max(0, remainingTicks) + 19) / 20;
        return seconds / 60 + ":" + String.format(Locale.ROOT, "%02d", seconds % 60);
    }
}
