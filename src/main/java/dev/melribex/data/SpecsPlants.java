/*
 * Classifies block states for plant highlighting. candidate decides whether a state qualifies,
 * mature decides whether it is ripe, and color picks a 0xRRGGBB tint. color has dedicated tints
 * for slathered logs, the two class_2246 blocks, apricorns and berries, and otherwise falls back
 * to mature to choose between a ripe and an unripe tint. Apricorn tints come from
 * SpecsRules.apricornColor.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.HeartyGrainsBlock;
import com.cobblemon.mod.common.block.NutBushBlock;
import com.cobblemon.mod.common.block.SaccharineLogSlatheredBlock;

import java.util.Collections;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2302;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SpecsPlants {
    /**
     * Tag key in namespace cobblemon_oak_package with path specs_plants. Any state that reaches
     * the final check in candidate and matches this key via method_26164 qualifies, whatever its
     * namespace.
     */
    public static final class_6862<class_2248> PLANTS =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("cobblemon_oak_package", "specs_plants"));

    private SpecsPlants() {
    }

    public static boolean candidate(class_2680 state) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        // Among cobblemon ids containing saccharine, only the slathered log qualifies. Other
        // saccharine blocks are rejected here even if they would pass the class checks below.
        if (id.method_12836().equals("cobblemon") && id.method_12832().contains("saccharine")) return state.method_26204() instanceof SaccharineLogSlatheredBlock;
        if (state.method_27852(class_2246.field_42728) || state.method_27852(class_2246.field_43227) || state.method_26204() instanceof BerryBlock) return true;
        // An apricorn qualifies only when class_2741.field_12497 reads 3. Any other value returns
        // false before the tag check is reached.
        if (state.method_26204() instanceof ApricornBlock) return state.method_11654(class_2741.field_12497) == 3;
        // && binds tighter than ||, so the tag match alone is enough, while the class-type checks
        // apply only to ids in the cobblemon namespace.
        return state.method_26164(PLANTS) || class_7923.field_41175.method_10221(state.method_26204()).method_12836().equals("cobblemon")
                    && (state.method_26204() instanceof class_2302 || state.method_26204() instanceof class_2261
                        || state.method_26204() instanceof NutBushBlock || state.method_26204() instanceof HeartyGrainsBlock);
    }

    public static boolean mature(class_2680 state) {
        // Berries count as ripe only at exactly age 5.
        if (state.method_26204() instanceof BerryBlock) return state.method_11654(BerryBlock.Companion.getAGE()) == 5;
        if (state.method_26204() instanceof class_2302 crop) return crop.method_9825(state);
        if (state.method_28498(class_2741.field_28716)) return state.method_11654(class_2741.field_28716);
        // The loop returns on the first class_2758 property named age, so no later property is
        // consulted. For ages 0..7, only 7 counts as mature.
        for (class_2769<?> property : state.method_28501()) {
            // Any integer "age" property counts as mature at its highest value
            if (property instanceof class_2758 age && property.method_11899().equals("age"))
                return state.method_11654(age).equals(Collections.max(age.method_11898()));
        }
        // States with no recognised growth property count as mature, so color gives them the ripe
        // tint.
        return true;
    }

    public static int color(class_2680 state) {
        if (state.method_26204() instanceof SaccharineLogSlatheredBlock) return 0xFFCA45;
        if (state.method_27852(class_2246.field_42728) || state.method_27852(class_2246.field_43227)) return 0xFF3434;
        if (state.method_26204() instanceof ApricornBlock apricorn) return SpecsRules.apricornColor(apricorn.getApricorn().method_15434());
        if (state.method_26204() instanceof BerryBlock) return 0x49E6B1;
        return mature(state) ? 0xFFD65C : 0x4DDBC2;
    }
}
