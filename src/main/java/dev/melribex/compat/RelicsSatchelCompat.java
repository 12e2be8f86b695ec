/*
 * Supplies relic and ball-satchel reward offers and turns a random-relic purchase into a concrete
 * item. relics() reads the cobblemon_oak_package:relic_rewards tag, keeps entries in the
 * cobblemon_relics namespace and sorts them by id. addRewards shows the first of them as a
 * preview, and resolve draws a random one. Each registered satchel upgrade becomes its own
 * fixed-cost offer.
 */
package dev.melribex.compat;

import dev.melribex.data.Offer;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class RelicsSatchelCompat {
    public static final String RELICS = "cobblemon_relics";
    public static final String SATCHEL = "cobblemon_ball_satchel";
    /**
     * Offers are added in this order, and unregistered upgrades are skipped.
     */
    public static final List<String> UPGRADES = List.of(
            "auto_storage_upgrade", "ball_saver_upgrade", "stack_upgrade",
            "impact_upgrade", "return_upgrade");

    private RelicsSatchelCompat() {}

    public static List<class_1799> relics() {
        // An unavailable mod yields an empty list, which suppresses the relic offer and makes
        // resolve throw.
        if (!CompatRegistry.available(RELICS)) return List.of();
        class_6862<class_1792> tag = class_6862.method_40092(
                class_7924.field_41197,
                class_2960.method_60654("cobblemon_oak_package:relic_rewards"));
        // When the tag is absent the lookup is empty, so the stream and the returned list are
        // empty.
        return class_7923.field_41178.method_40266(tag).stream()
                .flatMap(list -> list.method_40239())
                .filter(entry -> class_7923.field_41178
                        .method_10221(entry.comp_349())
                        .method_12836()
                        .equals(RELICS))
                .sorted(Comparator.comparing(entry -> class_7923.field_41178
                        .method_10221(entry.comp_349())))
                .map(entry -> new class_1799(entry.comp_349()))
                .toList();
    }

    public static void addRewards(Map<String, Offer> result) {
        List<class_1799> relics = relics();
        if (!relics.isEmpty()) {
            result.put("reward_random_relic", new Offer(
                    "reward_random_relic",
                    "equipment",
                    "oak.offer.random_relic",
                    12,
                    RELICS,
                    Map.of("random", List.of(relics.getFirst())),
                    "random_relic"));
        }
        if (!CompatRegistry.available(SATCHEL)) return;
        for (String upgrade : UPGRADES) {
            class_2960 item = class_2960.method_60655(SATCHEL, upgrade);
            if (!class_7923.field_41178.method_10250(item)) continue;
            String id = "reward_satchel_" + upgrade;
            result.put(id, new Offer(
                    id,
                    "equipment",
                    null,
                    4,
                    SATCHEL,
                    Map.of("default", List.of(new class_1799(class_7923.field_41178.method_10223(item)))),
                    null));
        }
    }

    /**
     * Only the "random" variant is accepted, and the tag is read again on every call.
     */
    public static List<class_1799> resolve(String variant) {
        List<class_1799> relics = relics();
        if (!"random".equals(variant) || relics.isEmpty()) {
            throw new IllegalArgumentException("invalid_cart");
        }
        // nextInt(size) gives an index in [0, size), for example 0 to 4 for five relics.
        return List.of(relics.get(ThreadLocalRandom.current().nextInt(relics.size()))
                .method_7972());
    }
}
