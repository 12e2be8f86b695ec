/*
 * Holds juicer constants and rules for turning an apple stack into a flavored juice stack,
 * deciding which stacks count as juicer input, and deciding when leftovers-tagged input yields
 * leftovers.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;

import dev.melribex.MelriBex;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_9334;

public final class JuicerRecipes {
    public static final int INPUTS = 9;
    public static final int OUTPUTS = 9;
    /**
     * Nine inputs plus nine outputs gives 18 slots.
     */
    public static final int TOTAL_SLOTS = INPUTS + OUTPUTS;
    public static final int PROCESS_TICKS = 200;
    public static final int ENERGY_TICKS = 6_000;

    private JuicerRecipes() {}

    public static class_1799 juice(class_1799 apple) {
        var stack = new class_1799(MelriBex.juiceItem(JuiceFlavor.ofApple(apple)));
        // The juice's food is the apple stack's own food component doubled, replacing the juice
        // item's default food.
        stack.method_57379(class_9334.field_50075,
                JuiceFlavor.doubleFood(apple.method_57824(class_9334.field_50075)));
        return stack;
    }

    public static boolean isApple(class_1799 stack) {
        return !stack.method_7960() && (stack.method_31574(class_1802.field_8279)
                || stack.method_31573(CobblemonItemTags.APPLES)
                || stack.method_31573(CobblemonItemTags.LEAVES_LEFTOVERS));
    }

    public static double leftoversChance(class_1799 stack) {
        // Only stacks in the leftovers tag get the configured chance, and every other stack gets
        // 0.
        return stack.method_31573(CobblemonItemTags.LEAVES_LEFTOVERS)
                ? Cobblemon.INSTANCE.getConfig().getAppleLeftoversChance() : 0.0;
    }

    public static boolean producesLeftovers(double chance, double roll) {
        // With chance 0.25, a roll of 0.1 succeeds and 0.3 fails; a chance of 0 is never met by a
        // non-negative roll.
        return roll < chance;
    }
}
