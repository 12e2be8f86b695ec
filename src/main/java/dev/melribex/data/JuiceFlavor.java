/*
 * Defines the juice flavors, each tying a juice item id to a source apple, an amplifier, a
 * duration in ticks and three colors for a gradient. ofApple maps an apple stack to its flavor by
 * registry id, fromIndex maps an ordinal back, and color blends the three colors along a position.
 * Food values come from doubling the source apple's food.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.CobblemonItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4174;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public enum JuiceFlavor {
    APPLE("apple_juice", "minecraft:apple", 0, 6_000, 0xF68B85, 0xC92135, 0x861526),
    SWEET("sweet_apple_juice", "cobblemon:sweet_apple", 1, 12_000, 0xEF7E9C, 0xBA3E69, 0x792E69),
    TART("tart_apple_juice", "cobblemon:tart_apple", 1, 12_000, 0xD64D36, 0xEAC958, 0x659D45),
    SYRUPY("syrupy_apple_juice", "cobblemon:syrupy_apple", 2, 36_000, 0xC93232, 0xF58127, 0xEBC04E),
    CANDIED("candied_apple_juice", "cobblemon:candied_apple", 0, 6_000, 0xFF998D, 0xE82F47, 0x951B35);

    private final String itemId;
    private final String sourceId;
    private final int amplifier;
    private final int ticks;
    private final int top;
    private final int middle;
    private final int bottom;

    JuiceFlavor(String itemId, String sourceId, int amplifier, int ticks, int top, int middle, int bottom) {
        this.itemId = itemId;
        this.sourceId = sourceId;
        this.amplifier = amplifier;
        this.ticks = ticks;
        this.top = top;
        this.middle = middle;
        this.bottom = bottom;
    }

    public String itemId() {
        return itemId;
    }

    public String sourceId() {
        return sourceId;
    }

    public int amplifier() {
        return amplifier;
    }

    public int ticks() {
        return ticks;
    }

    /**
     * Whole minutes at 1,200 ticks each, truncated, so 6,000 gives 5 and 36,000 gives 30.
     */
    public int minutes() {
        return ticks / 1_200;
    }

    public class_1792 sourceItem() {
        return switch (this) {
            case APPLE -> class_1802.field_8279;
            case SWEET -> CobblemonItems.SWEET_APPLE;
            case TART -> CobblemonItems.TART_APPLE;
            case SYRUPY -> CobblemonItems.SYRUPY_APPLE;
            case CANDIED -> CobblemonItems.CANDIED_APPLE;
        };
    }

    public class_4174 defaultFood() {
        // Reads the food component from the source item's default components, and if it is absent
        // doubleFood yields zeros.
        return doubleFood(sourceItem().method_57347().method_57829(class_9334.field_50075));
    }

    public static class_4174 doubleFood(class_4174 source) {
        // Doubles the source's two food values, so 4 becomes 8; a null source gives 0 for both,
        // and the remaining arguments are always the same.
        return new class_4174(source == null ? 0 : source.comp_2491() * 2,
                source == null ? 0.0F : source.comp_2492() * 2.0F, true, 1.6F, Optional.empty(), List.of());
    }

    public static JuiceFlavor ofApple(class_1799 apple) {
        // Matches on the item's registry id string, so any item not listed as a source falls back
        // to APPLE.
        var id = class_7923.field_41178.method_10221(apple.method_7909()).toString();
        for (var flavor : values()) {
            if (flavor.sourceId.equals(id)) return flavor;
        }
        return APPLE;
    }

    public static JuiceFlavor fromIndex(int index) {
        // Out-of-range indexes, negative ones included, fall back to APPLE rather than throwing.
        return index >= 0 && index < values().length ? values()[index] : APPLE;
    }

    // Blends top -> middle over the first half and middle -> bottom over the second
    public int color(float position) {
        // Example: position 0.75 gives p 1.5, so middle blends toward bottom with t 0.5; positions
        // outside 0 to 1 are clamped first.
        float p = Math.clamp(position, 0.0F, 1.0F) * 2.0F;
        int a = p <= 1.0F ? top : middle;
        int b = p <= 1.0F ? middle : bottom;
        float t = p <= 1.0F ? p : p - 1.0F;
        int result = 0;
        for (int shift : new int[] {16, 8, 0}) {
            // Each 8-bit channel is interpolated and rounded on its own, then packed back at its
            // shift.
            result |= Math.round((a >> shift & 0xFF) * (1.0F - t) + (b >> shift & 0xFF) * t) << shift;
        }
        return result;
    }
}
