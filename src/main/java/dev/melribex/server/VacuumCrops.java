/*
 * Handles the crops mode of the field vacuum: ripe decides when a crop block may be harvested, and
 * harvest collects it for the player. harvest checks permission on the block and on the other half
 * of two-block plants, computes the drops, removes or replants the crop and only then gives the
 * drops, returning a one-item icon or an empty stack when nothing happened. Blocks for which
 * nativeUse holds are ripe here but harvested through their own use handler in VacuumService.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.block.HeartyGrainsBlock;
import com.cobblemon.mod.common.block.NutBushBlock;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1799;
import net.minecraft.class_2195;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2513;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

final class VacuumCrops {
    static final class_6862<class_2248> CROPS = class_6862.method_40092(class_7924.field_41254,
            class_2960.method_60655("cobblemon_oak_package", "vacuum_crops"));

    private VacuumCrops() {
    }

    static boolean ripe(class_2680 state) {
        // Only class_2302 blocks and blocks in the CROPS tag qualify, and class_2513 and
        // class_2195 blocks are then excluded; the later checks run in order and the first one
        // that matches decides.
        if (!(state.method_26204() instanceof class_2302) && !state.method_26164(CROPS)) return false;
        if (state.method_26204() instanceof class_2513 || state.method_26204() instanceof class_2195) return false;
        if (state.method_26204() instanceof HeartyGrainsBlock grains) return upper(state) && grains.method_9825(state);
        // A two-block plant is counted only on the half for which upper is false, so each plant is
        // offered once; hearty grains, checked just above, are the reverse.
        if (state.method_28498(class_2741.field_12533) && upper(state)) return false;
        if (nativeUse(state)) {
            // Native-use blocks are ripe when their field_28716 flag is set, or, without that
            // property, at an age of at least 2.
            return state.method_28498(class_2741.field_28716) ? state.method_11654(class_2741.field_28716)
                    : state.method_11654(Objects.requireNonNull(age(state))) >= 2;
        }
        if (stacked(state) || state.method_27852(class_2246.field_46283) || state.method_27852(class_2246.field_46282) || state.method_27852(class_2246.field_42734)) return true;
        if (state.method_26204() instanceof class_2302 crop) return crop.method_9825(state);
        class_2758 age = age(state);
        // For an age property with values 0 to 7 only 7 is ripe; a block with no age property is
        // ripe only if it has the field_12533 property.
        return age != null ? state.method_11654(age) == Collections.max(age.method_11898()) : state.method_28498(class_2741.field_12533);
    }

    static boolean nativeUse(class_2680 state) {
        return state.method_27852(class_2246.field_16999) || state.method_27852(class_2246.field_28675) || state.method_27852(class_2246.field_28676)
                || state.method_26204() instanceof NutBushBlock;
    }

    private static boolean upper(class_2680 state) {
        return state.method_11654(class_2741.field_12533) == class_2756.field_12609;
    }

    private static class_2758 age(class_2680 state) {
        return state.method_28501().stream()
                .filter(property -> property instanceof class_2758 && property.method_11899().equals("age"))
                .map(property -> (class_2758) property)
                .findFirst()
                .orElse(null);
    }

    private static boolean stacked(class_2680 state) {
        return state.method_27852(class_2246.field_10424) || state.method_27852(class_2246.field_10211)
                || state.method_27852(class_2246.field_10029) || kelp(state);
    }

    private static boolean kelp(class_2680 state) {
        return state.method_27852(class_2246.field_9993) || state.method_27852(class_2246.field_10463);
    }

    private static boolean sameStack(class_2680 left, class_2680 right) {
        return kelp(left) ? kelp(right) : left.method_27852(right.method_26204());
    }

    static class_1799 harvest(class_3222 player, class_2338 position, class_2680 state) {
        class_3218 world = player.method_51469();
        if (!VacuumService.mayBreak(player, position, state)) return class_1799.field_8037;
        boolean grains = state.method_26204() instanceof HeartyGrainsBlock;
        boolean doubleBlock = state.method_28498(class_2741.field_12533) && !grains;
        // The partner position is method_10074 of the target for hearty grains, which are ripe on
        // their upper half, and method_10084 for other two-block plants.
        class_2338 second = grains ? position.method_10074() : position.method_10084();
        class_2680 paired = world.method_8320(second);
        // A stack is only taken at a segment that has the same stack at method_10074 and none at
        // method_10084, so a lone block is never harvested.
        if (stacked(state) && (!sameStack(state, world.method_8320(position.method_10074())) || sameStack(state, world.method_8320(position.method_10084()))))
            return class_1799.field_8037;
        if (grains && (!paired.method_27852(state.method_26204()) || upper(paired))) return class_1799.field_8037;
        if (doubleBlock && (!paired.method_27852(state.method_26204()) || !upper(paired))) return class_1799.field_8037;
        if ((grains || doubleBlock) && !VacuumService.interactAllowed(player, second, paired)
                || (grains || doubleBlock) && !VacuumService.mayBreak(player, second, paired)) return class_1799.field_8037;

        List<class_1799> drops = class_2248.method_9609(state, world, position, world.method_8321(position), player, player.method_6030());
        // Tall, stacked and grain crops are removed entirely; the rest are replanted at their lowest age.
        boolean whole = doubleBlock || state.method_27852(class_2246.field_42734) || stacked(state)
                || grains || state.method_27852(class_2246.field_46283) || state.method_27852(class_2246.field_46282);
        // Whole crops become the state from their own method_26227 value, class_2302 crops go back
        // through method_9828(0), and any other crop takes the smallest value of its age property.
        class_2680 reset = whole ? state.method_26227().method_15759()
                : state.method_26204() instanceof class_2302 crop ? crop.method_9828(0)
                : state.method_11657(Objects.requireNonNull(age(state)), Collections.min(age(state).method_11898()));
        if (!whole) {
            // One item matching the block's method_9574 stack is taken from the first drop that
            // matches, paying for the replant: drops of two seeds and three produce leave one seed
            // and three produce.
            class_1799 seed = state.method_26204().method_9574(world, position, state);
            for (class_1799 drop : drops) if (!seed.method_7960() && drop.method_31574(seed.method_7909()) && !drop.method_7960()) {
                drop.method_7934(1);
                break;
            }
        }
        class_1799 icon = drops.stream().filter(stack -> !stack.method_7960()).findFirst().map(stack -> stack.method_46651(1)).orElse(class_1799.field_8037);
        // The permission callbacks may have changed the world, so nothing is placed or given
        // unless there is an icon and the target and any partner still hold the states checked
        // above.
        if (icon.method_7960() || !world.method_8320(position).equals(state)
                || (grains || doubleBlock) && !world.method_8320(second).equals(paired)) return class_1799.field_8037;
        if (doubleBlock) world.method_8652(second, paired.method_26227().method_15759(), 50);
        if (!world.method_8652(position, reset, 35)) return class_1799.field_8037;
        for (class_1799 drop : drops) VacuumService.give(player, drop);
        return icon;
    }
}
