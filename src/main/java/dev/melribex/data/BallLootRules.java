/*
 * Builds a bundle of items by drawing each one uniformly from an ordinary pool or, very rarely,
 * from an exceptional pool, and returns an unmodifiable list.
 */
package dev.melribex.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BallLootRules {
    public static final int EXCEPTIONAL_ODDS = 10_000;

    private BallLootRules() {}

    public static <T> List<T> draw(int count, List<T> ordinary, List<T> exceptional, Random random) {
        // Counts outside 1 to 64 and an empty ordinary pool are rejected, while an empty
        // exceptional pool just means every draw is ordinary.
        if (count < 1 || count > 64 || ordinary.isEmpty())
            throw new IllegalArgumentException("Invalid Ball bundle");
        var result = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            // Each ball has a 1 in EXCEPTIONAL_ODDS chance of coming from the exceptional pool
            var pool = !exceptional.isEmpty() && random.nextInt(EXCEPTIONAL_ODDS) == 0
                    ? exceptional : ordinary;
            result.add(pool.get(random.nextInt(pool.size())));
        }
        return List.copyOf(result);
    }
}
