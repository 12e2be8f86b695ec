/*
 * Pure rules for an EV bank. The bank holds up to 2,520 per stat, while a Pokémon may hold at most
 * 252 per stat and 510 in total. store moves as much as fits from a Pokémon into the bank, assign
 * moves chosen amounts back out, and available tells how much more one stat may take given amounts
 * already planned. Each method works on copies from array() and returns new EvValues, leaving its
 * inputs as they were.
 */
package dev.melribex.data;

import java.util.random.RandomGenerator;

public final class EvBankRules {
    public static final int STAT_LIMIT = 252;
    public static final int TOTAL_LIMIT = 510;
    public static final int COMBAT_BONUS = 5;

    private EvBankRules() {
    }

    public record Transfer(EvValues bank, EvValues pokemon, EvValues moved) {
    }

    public static EvValues combatBonus(EvValues bank, RandomGenerator random) {
        // 15,120 is six stats times 2,520, so every stat is full and no point can be placed.
        if (bank.total() == 15_120) {
            return bank;
        }
        int[] values = bank.array();
        int[] eligible = new int[values.length];
        int count = 0;
        // Collect the stats with room left; only these may receive bonus points.
        for (int stat = 0; stat < values.length; stat++) {
            if (values[stat] < EvValues.CAPACITY) {
                eligible[count++] = stat;
            }
        }
        // Each of the five points goes to a random stat with room. A stat that reaches capacity is
        // replaced in the list by the last one and the count drops, so it is never picked again.
        // If every stat fills up, the loop stops early.
        for (int point = 0; point < COMBAT_BONUS && count > 0; point++) {
            int selected = random.nextInt(count);
            if (++values[eligible[selected]] == EvValues.CAPACITY) {
                eligible[selected] = eligible[--count];
            }
        }
        return EvValues.of(values);
    }

    public static void checkPokemon(EvValues pokemon) {
        if (pokemon.total() > TOTAL_LIMIT) {
            throw new IllegalArgumentException("Invalid Pokémon EV total");
        }
        for (int stat = 0; stat < 6; stat++) {
            if (pokemon.get(stat) > STAT_LIMIT) {
                throw new IllegalArgumentException("Invalid Pokémon EV stat");
            }
        }
    }

    public static Transfer store(EvValues bank, EvValues pokemon) {
        checkPokemon(pokemon);
        int[] nextBank = bank.array();
        int[] nextPokemon = pokemon.array();
        int[] moved = new int[6];
        for (int stat = 0; stat < moved.length; stat++) {
            // Move what fits: a stat of 100 with 2,500 already banked moves 20 and leaves 80 on
            // the Pokémon.
            moved[stat] = Math.min(nextPokemon[stat], EvValues.CAPACITY - nextBank[stat]);
            nextBank[stat] += moved[stat];
            nextPokemon[stat] -= moved[stat];
        }
        return new Transfer(EvValues.of(nextBank), EvValues.of(nextPokemon), EvValues.of(moved));
    }

    public static Transfer assign(EvValues bank, EvValues pokemon, int[] amounts) {
        checkPokemon(pokemon);
        if (amounts.length != 6) {
            throw new IllegalArgumentException("Expected six amounts");
        }

        int[] nextBank = bank.array();
        int[] nextPokemon = pokemon.array();
        int[] moved = amounts.clone();
        // Sum in long and check the 510 limit after the loop; any failure throws before a Transfer
        // exists, so nothing is partly applied.
        long total = pokemon.total();
        for (int stat = 0; stat < 6; stat++) {
            int amount = moved[stat];
            if (amount < 0 || amount > STAT_LIMIT || amount > nextBank[stat] || nextPokemon[stat] + (long) amount > STAT_LIMIT) {
                throw new IllegalArgumentException("Invalid EV allocation");
            }
            total += amount;
            nextBank[stat] -= amount;
            nextPokemon[stat] += amount;
        }
        if (total > TOTAL_LIMIT) {
            throw new IllegalArgumentException("Pokémon EV total exceeds 510");
        }
        return new Transfer(EvValues.of(nextBank), EvValues.of(nextPokemon), EvValues.of(moved));
    }

    public static int available(EvValues bank, EvValues pokemon, int[] planned, int stat) {
        if (planned.length != 6 || stat < 0 || stat >= 6) {
            return 0;
        }
        long total = pokemon.total();
        for (int value : planned) {
            if (value < 0 || value > STAT_LIMIT) {
                return 0;
            }
            total += value;
        }
        // This is the smallest of the bank left after the plan, the per-stat room and the total
        // room, floored at zero. With bank 300, Pokémon stat 200, planned 30 and a
        // Pokémon-plus-plan total of 400, it gives min(270, 22, 110) = 22.
        long remaining = Math.min(Math.min((long) bank.get(stat) - planned[stat], STAT_LIMIT - pokemon.get(stat) - planned[stat]), TOTAL_LIMIT - total);
        return (int) Math.max(0, remaining);
    }
}
