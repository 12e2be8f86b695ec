/*
 * Six stat values, each held between 0 and 2,520, in the fixed order hp, attack, defence, special
 * attack, special defence, speed; get, array, list and of all use indices 0 to 5 in that order.
 * The constructor rejects any value outside the range, so every instance, including ones decoded
 * by CODEC, stays in bounds.
 */
package dev.melribex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

public record EvValues(int hp, int attack, int defence, int specialAttack, int specialDefence, int speed) {
    public static final int CAPACITY = 2_520;
    public static final EvValues ZERO = new EvValues(0, 0, 0, 0, 0, 0);
    /**
     * Encodes as a list of six ints. Decoding checks each value's range and the list size, and
     * returns an error result rather than throwing for a wrong length.
     */
    public static final Codec<EvValues> CODEC = Codec.intRange(0, CAPACITY).listOf().comapFlatMap(values ->
            values.size() == 6
                    ? DataResult.success(of(values.stream().mapToInt(Integer::intValue).toArray()))
                    : DataResult.error(() -> "Expected six EV values"), EvValues::list);

    public EvValues {
        if (hp < 0 || attack < 0 || defence < 0 || specialAttack < 0 || specialDefence < 0 || speed < 0
                || hp > CAPACITY || attack > CAPACITY || defence > CAPACITY || specialAttack > CAPACITY || specialDefence > CAPACITY || speed > CAPACITY) {
            throw new IllegalArgumentException("Invalid bank EV value");
        }
    }

    public static EvValues of(int... values) {
        if (values.length != 6) {
            throw new IllegalArgumentException("Expected six EV values");
        }
        return new EvValues(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    public int get(int stat) {
        return switch (stat) {
            case 0 -> hp;
            case 1 -> attack;
            case 2 -> defence;
            case 3 -> specialAttack;
            case 4 -> specialDefence;
            case 5 -> speed;
            default -> throw new IndexOutOfBoundsException(stat);
        };
    }

    /**
     * The sum is at most 15,120, so it cannot overflow an int.
     */
    public int total() {
        return hp + attack + defence + specialAttack + specialDefence + speed;
    }

    public int[] array() {
        return new int[]{hp, attack, defence, specialAttack, specialDefence, speed};
    }

    public List<Integer> list() {
        return List.of(hp, attack, defence, specialAttack, specialDefence, speed);
    }
}
