/*
 * Builds equipment offers for cobblesafari items when that mod is available, each keyed by the
 * caller's prefix plus a fixed key. The public add makes six calls to the private overload, each
 * pairing a cost with a map of item paths to counts. The overload resolves every path in the
 * cobblesafari namespace and writes one Offer with a single "default" variant into the caller's
 * map.
 */
package dev.melribex.compat;

import dev.melribex.data.Offer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobbleSafariCompat {
    private CobbleSafariCompat() {}

    public static void add(Map<String, Offer> result, String prefix) {
        // Returns before any registry lookup, leaving result untouched, when the mod is not
        // available.
        if (!CompatRegistry.available("cobblesafari")) return;
        add(result, prefix, "safari_teleporter", 15, Map.of("safari_teleporter", 1));
        add(result, prefix, "safari_wonder_pc", 15, Map.of("online_feature_pc_wonder", 1));
        add(result, prefix, "safari_gts_pc", 14, Map.of("online_feature_pc_gts", 1));
        add(result, prefix, "safari_union_pc", 14, Map.of("online_feature_pc_union", 1));
        add(result, prefix, "safari_base_pc", 13, Map.of("secretbase_pc", 1));
        // Only this offer bundles two items; after sorting, the survival_teleporter_pad stack of 2
        // comes before tinkhammer.
        add(result, prefix, "safari_teleport_kit", 15, Map.of("survival_teleporter_pad", 2, "tinkhammer", 1));
    }

    // The offer is skipped entirely if any of its items is not registered.
    private static void add(
            Map<String, Offer> result,
            String prefix,
            String key,
            int cost,
            Map<String, Integer> items
    ) {
        var stacks = new ArrayList<class_1799>();
        // Sorting by key fixes the stack order, because Map.of gives no stable iteration order.
        for (var entry : items.entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
            class_2960 id = class_2960.method_60655("cobblesafari", entry.getKey());
            if (!class_7923.field_41178.method_10250(id)) return;
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), entry.getValue());
            // A stack that reports empty also drops the whole offer, rather than adding it with
            // fewer items.
            if (stack.method_7960()) return;
            stacks.add(stack);
        }
        // put replaces any earlier offer under the same id, so a repeated prefix plus key
        // overwrites it.
        String id = prefix + key;
        result.put(id, new Offer(
                id,
                "equipment",
                "oak.offer." + key,
                cost,
                "cobblesafari",
                Map.of("default", List.copyOf(stacks)),
                null));
    }
}
