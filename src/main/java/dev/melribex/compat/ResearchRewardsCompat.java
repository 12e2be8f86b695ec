/*
 * Gathers optional research-shop offers from several mods and resolves random-reward purchases.
 * add first delegates the safari offers, then adds a legendary locator and a random mega stone
 * offer when their mods and items exist. resolve routes by the offer's integration value: relics
 * go to RelicsSatchelCompat, mega stones are drawn here, and any other offer returns its stored
 * variant list.
 */
package dev.melribex.compat;

import dev.melribex.data.Offer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ResearchRewardsCompat {
    /**
     * Unlike relics, this list is not sorted, so its order follows the tag contents.
     */
    public static List<class_1799> megaStones() {
        if (!CompatRegistry.available("mega_showdown")) return List.of();
        class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197,
                class_2960.method_60654("mega_showdown:mega_stone"));
        return class_7923.field_41178.method_40266(tag).stream().flatMap(list -> list.method_40239())
                .filter(entry -> class_7923.field_41178.method_10221(entry.comp_349())
                        .method_12836().equals("mega_showdown"))
                .map(entry -> new class_1799(entry.comp_349())).toList();
    }

    public static void add(Map<String, Offer> result, String prefix) {
        CobbleSafariCompat.add(result, prefix);
        class_2960 phone = class_2960.method_60654("legendarymonuments:arc_phone");
        // The offer needs both the mod to be available and the arc_phone id to be registered.
        if (CompatRegistry.available("legendarymonuments")
                && class_7923.field_41178.method_10250(phone)) {
            String id = prefix + "legendary_locator";
            result.put(id, new Offer(id, "equipment", "oak.offer.legendary_locator", 15,
                    "legendarymonuments", Map.of("default", List.of(
                    new class_1799(class_7923.field_41178.method_10223(phone)))), null));
        }
        // The tag may be read twice here, once for this check and again for the fallback preview.
        if (!megaStones().isEmpty()) {
            String id = prefix + "random_mega_stone";
            class_2960 icon = class_2960.method_60654("mega_showdown:mega_stone");
            // Uses the mega_stone item as the icon when it is registered, otherwise the first
            // stone from the tag.
            class_1799 preview = class_7923.field_41178.method_10250(icon)
                    ? new class_1799(class_7923.field_41178.method_10223(icon))
                    : megaStones().getFirst();
            result.put(id, new Offer(id, "training", "oak.offer.random_mega_stone", 12,
                    "mega_showdown", Map.of("random", List.of(preview)),
                    "random_mega_stone"));
        }
    }

    public static List<class_1799> resolve(Offer offer, String variant) {
        if ("random_relic".equals(offer.integration())) return RelicsSatchelCompat.resolve(variant);
        // For plain offers, an unknown variant returns null from the map rather than throwing.
        if (!"random_mega_stone".equals(offer.integration())) return offer.variants().get(variant);
        List<class_1799> stones = megaStones();
        // Stones are read again at purchase time, so if the tag has emptied since listing, the
        // cart is rejected.
        if (stones.isEmpty()) throw new IllegalArgumentException("invalid_cart");
        return List.of(stones.get(ThreadLocalRandom.current().nextInt(stones.size())).method_7972());
    }
}
