/*
 * Weighted random selection without replacement, and the offer count per parcel kind. offerCount
 * checks a base count and scales it for YELLOW. draw stores each entry's weight in a Fenwick tree,
 * finds each pick by descending the tree with a random roll, and then subtracts that entry's
 * weight so the same position cannot be picked again.
 */
package dev.melribex.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.ToIntFunction;

public final class RewardRules {
    private RewardRules() {
    }

    /**
     * Accepts 3 to 27; YELLOW doubles and caps at 27, so 10 becomes 20 and 15 becomes 27.
     */
    public static int offerCount(ParcelKind kind, int base) {
        if (base < 3 || base > 27) {
            throw new IllegalArgumentException("Invalid reward offer count");
        }
        return kind == ParcelKind.YELLOW ? Math.min(27, base * 2) : base;
    }

    /**
     * Returns min(count, size) picks in draw order. Equal items in source stay separate entries
     * and can each be picked once. Each weight must be at least 1.
     */
    public static <T> List<T> draw(List<T> source, int count, ToIntFunction<T> weight, Random random) {
        if (count < 1) {
            throw new IllegalArgumentException("Invalid reward offer count");
        }
        if (source.isEmpty()) {
            throw new IllegalStateException("Cobblemon reward items are unavailable");
        }
        final List<T> offers = new ArrayList<>(source);
        final int size = offers.size();
        final int[] weights = new int[size];
        // Fenwick tree of weights, used for weighted sampling without replacement.
        final long[] tree = new long[size + 1];
        long total = 0;
        for (int i = 1; i <= size; i++) {
            final int current = weight.applyAsInt(offers.get(i - 1));
            if (current < 1) {
                throw new IllegalArgumentException("Invalid weight");
            }
            weights[i - 1] = current;
            total += current;
            tree[i] += current;
            // Adds each node's sum into its parent i + lowbit(i), building the tree in one pass.
            // The long keeps the sum from overflowing when i is near Integer.MAX_VALUE. For size
            // 5: tree[2] = w1 + w2 and tree[4] = w1 + w2 + w3 + w4.
            final long parent = (long) i + Integer.lowestOneBit(i);
            if (parent <= size) {
                tree[(int) parent] += tree[i];
            }
        }
        final int requested = Math.min(count, size);
        final List<T> result = new ArrayList<>(requested);
        for (int i = 0; i < requested; i++) {
            // The roll falls in [0, total); nextInt is used while the total fits in an int.
            long roll = total <= Integer.MAX_VALUE ? random.nextInt((int) total) : random.nextLong(total);
            int index = 0;
            // Finds the largest prefix whose weight sum is at most roll, so index is the
            // zero-based entry the roll lands in. Example: weights 3, 5, 2 and roll 4: tree[2] = 8
            // is skipped, tree[1] = 3 is taken (roll 1, index 1), so the entry of weight 5 is
            // picked. Removed entries cover no rolls.
            for (int step = Integer.highestOneBit(size); step != 0; step >>>= 1) {
                final int next = index + step;
                if (next <= size && tree[next] <= roll) {
                    roll -= tree[next];
                    index = next;
                }
            }
            result.add(offers.get(index));
            // Remove the picked entry's weight so it cannot be drawn again.
            final int removed = weights[index];
            total -= removed;
            // Updates from the one-based position index + 1 upward through every node whose range
            // contains it.
            for (long j = index + 1L; j <= size; j += Long.lowestOneBit(j)) {
                tree[(int) j] -= removed;
            }
        }
        return List.copyOf(result);
    }
}
