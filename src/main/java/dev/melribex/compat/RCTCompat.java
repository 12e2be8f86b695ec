/*
 * Prepares a switch of a player's RCT trainer series entirely through reflection, so nothing here
 * refers to that mod's classes at compile time. prepare validates the variant and series, looks up
 * the player's trainer data, and returns a SeriesStart holding the resolved methods. The caller
 * later runs apply to write the series and sync. Failures reach the caller as
 * IllegalArgumentException("series_unavailable").
 */
package dev.melribex.compat;

import dev.melribex.MelriBex;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.class_3222;

public final class RCTCompat implements OptionalCompat {
    @Override public String modId() {
        return "rctmod";
    }

    public record SeriesStart(
            Object data,
            Method setter,
            Method sync,
            String series,
            boolean change) {
        /**
         * Skips the setter when the series already matches, but sync runs in both cases.
         */
        public void apply() throws ReflectiveOperationException {
            if (change) setter.invoke(data, series);
            sync.invoke(data);
        }
    }

    public static SeriesStart prepare(class_3222 player, String variant) {
        try {
            // Variants must have the form "rct:<series>", and variant must not be null.
            if (!CompatRegistry.available("rctmod") || !variant.startsWith("rct:")) {
                throw new IllegalArgumentException("series_unavailable");
            }
            // Drops the four-character "rct:" prefix, so "rct:main" gives "main".
            String series = variant.substring(4);
            Object api = Class.forName("com.gitlab.srcmc.rctmod.api.RCTMod")
                    .getMethod("getInstance").invoke(null);
            Object manager = api.getClass().getMethod("getSeriesManager").invoke(api);
            @SuppressWarnings("unchecked")
            Set<String> ids = (Set<String>) manager.getClass()
                    .getMethod("getSeriesIds").invoke(manager);
            if (!ids.contains(series)) {
                throw new IllegalArgumentException("series_unavailable");
            }
            Object trainers = api.getClass().getMethod("getTrainerManager").invoke(api);
            // Picks the first public getData that takes one parameter the player is an instance
            // of. If none matches, orElseThrow raises NoSuchElementException, which the catch
            // below handles.
            Method getter = Arrays.stream(trainers.getClass().getMethods())
                    .filter(m -> m.getName().equals("getData") && m.getParameterCount() == 1
                            && m.getParameterTypes()[0].isInstance(player))
                    .findFirst()
                    .orElseThrow();
            Object data = getter.invoke(trainers, player);
            String current = (String) data.getClass().getMethod("getCurrentSeries").invoke(data);
            // change is false when the player is already on this series, which lets apply skip the
            // write.
            return new SeriesStart(
                    data,
                    data.getClass().getMethod("setCurrentSeries", String.class),
                    data.getClass().getMethod("sync"),
                    series,
                    !series.equals(current));
        } catch (ReflectiveOperationException | NoSuchElementException ex) {
            // Logs the reflective cause, then rethrows with the same message used for validation
            // failures.
            MelriBex.LOGGER.warn("RCT series API unavailable", ex);
            throw new IllegalArgumentException("series_unavailable", ex);
        }
    }
}
