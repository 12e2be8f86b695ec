/*
 * Implements a held-use vacuum. Right-click starts a use that can last 72000 ticks, and while it
 * lasts VacuumService.pulse runs on the server every VacuumRules.INTERVAL ticks. The mode is read
 * from a data component on the stack and defaults to 0, and the tooltip shows the matching
 * translation.
 */
package dev.melribex.item;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumRules;
import dev.melribex.server.VacuumService;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FieldVacuumItem extends class_1792 {
    public FieldVacuumItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static int mode(class_1799 stack) {
        // A stack with no mode component reads as mode 0, which selects the oak.vacuum.mode.0
        // tooltip key.
        return stack.method_57825(MelriBex.VACUUM_MODE, 0);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // Spectators get a failed result and never start using the item.
        if (player.method_7325()) return class_1271.method_22431(player.method_5998(hand));
        player.method_6019(hand);
        return class_1271.method_22428(player.method_5998(hand));
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // 72000 ticks is one hour at 20 ticks per second, so in practice the use lasts until the
        // button is released.
        return 72_000;
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        // remainingUseTicks counts down during the hold, so the modulo test fires once every
        // INTERVAL ticks. Client-side calls are skipped because only a server player matches.
        if (user instanceof class_3222 player && remainingUseTicks % VacuumRules.INTERVAL == 0)
            VacuumService.pulse(player);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("oak.vacuum.mode." + mode(stack)));
        tooltip.add(class_2561.method_43471("oak.vacuum.tooltip"));
    }
}
