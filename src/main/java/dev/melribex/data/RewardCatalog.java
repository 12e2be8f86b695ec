/*
 * Builds the reward offers for a parcel kind and picks a weighted random set of offer ids from
 * them. basePool gathers offers for cobblemon items found in the class_7923.field_41178 registry,
 * adds the random TM and ball offers when their items are registered, and then lets the two compat
 * classes add more. pool lays starter offers over that base, and quantities passes every offer
 * through quantity, which doubles stack counts for YELLOW parcels. draw gives the pool's keys to
 * RewardRules.draw and uses weight as the weight function, evaluated with the same kind the pool
 * was built for.
 */
package dev.melribex.data;

import dev.melribex.MelriBex;
import dev.melribex.compat.RelicsSatchelCompat;
import dev.melribex.compat.ResearchRewardsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RewardCatalog {
    /**
     * Fixed offer id for the cartridge; weight() checks it before any other rule and returns
     * COMBAT_CARTRIDGE_WEIGHT, which is well above the fixed tiers (at most 90) that weight()
     * assigns elsewhere.
     */
    public static final String COMBAT_CARTRIDGE_OFFER = "reward_ev_battle_cartridge";
    public static final int COMBAT_CARTRIDGE_WEIGHT = 650;
    /**
     * Item paths in the "cobblemon" namespace; an offer holding any of them falls into the
     * powerful tier in weight() (2, or 8 for YELLOW) even when its cost is below 10.
     */
    private static final Set<String> POWERFUL_ITEMS = Set.of(
            "ability_capsule", "ability_patch", "choice_band", "choice_specs", "choice_scarf", "life_orb",
            "assault_vest", "heavy_duty_boots", "bottle_cap", "pp_max", "exp_share", "lucky_egg", "leftovers");

    /**
     * Copies the base pool and adds each starter offer under "reward_starter_" plus its id, then
     * applies quantities. Example: starter "28_rare_candy" maps to "reward_rare_candy", which the
     * base pool has, so it is skipped; starter "potion" is added as "reward_starter_potion". Two
     * starter offers with the same id collapse into one entry.
     */
    public static Map<String, Offer> pool(ParcelKind kind, Map<String, Offer> starter) {
        TreeMap<String, Offer> result = new TreeMap<>(basePool(kind));
        for (Offer offer : starter.values()) {
            // Starter offers prefixed with "28_" are skipped when the base pool already has the matching reward.
            final String replacement = offer.id().startsWith("28_") ? "reward_" + offer.id().substring(3) : "";
            if (!result.containsKey(replacement)) {
                final String id = "reward_starter_" + offer.id();
                // The starter offer keeps every field except its id, so quantities still doubles
                // its stacks for YELLOW unless it counts as unique.
                result.put(id, new Offer(id, offer.category(), offer.name(), offer.cost(), offer.requiredMod(),
                        offer.variants(), offer.integration()));
            }
        }
        return quantities(kind, result);
    }

    /**
     * Same as the starter overload, with only the base offers.
     */
    public static Map<String, Offer> pool(ParcelKind kind) {
        return quantities(kind, basePool(kind));
    }

    /**
     * Offers go into a TreeMap keyed by id, so any later put under an existing id replaces the
     * earlier offer, and the keys come back in sorted order.
     */
    private static Map<String, Offer> basePool(ParcelKind kind) {
        Map<String, Offer> result = new TreeMap<>();
        // Only BLUE and YELLOW parcels carry the cartridge, so other kinds never draw it.
        if (kind == ParcelKind.BLUE || kind == ParcelKind.YELLOW) {
            result.put(COMBAT_CARTRIDGE_OFFER, new Offer(COMBAT_CARTRIDGE_OFFER, "equipment", null, 3, null,
                    Map.of("default", List.of(new class_1799(MelriBex.EV_BATTLE_CARTRIDGE))), null));
        }
        // YELLOW gets better items or larger counts here (rare candy 5 instead of 3), before
        // quantity() may double them again.
        add(result, "balls", "pokeballs", 2, kind == ParcelKind.YELLOW ? "ultra_ball" : "great_ball", 12);
        add(result, "rare_candy", "training", 5, "rare_candy", kind == ParcelKind.YELLOW ? 5 : 3);
        add(result, "exp_small", "training", 2, "exp_candy_s", 8);
        add(result, "exp_medium", "training", 3, "exp_candy_m", kind == ParcelKind.YELLOW ? 8 : 5);
        add(result, "exp_large", "training", 5, "exp_candy_l", kind == ParcelKind.YELLOW ? 5 : 3);
        add(result, "revives", "healing", 3, "revive", 4);
        add(result, "healing", "healing", 2, kind == ParcelKind.YELLOW ? "hyper_potion" : "super_potion", 8);
        add(result, "full_heal", "healing", 2, "full_heal", 6);
        add(result, "share", "equipment", 7, "exp_share", 1);
        add(result, "lucky_egg", "equipment", 8, "lucky_egg", 1);
        add(result, "everstone", "equipment", 3, "everstone", 1);
        add(result, "leftovers", "equipment", 7, "leftovers", 1);
        // Each listed item that exists becomes its own variant, keyed by item name and sharing the
        // same count and cost.
        add(result, "evolution", "training", 4, "fire_stone", 1, "water_stone", "thunder_stone", "leaf_stone", "moon_stone");
        add(result, "berries", "healing", 2, "sitrus_berry", 8, "oran_berry", "lum_berry", "leppa_berry");
        add(result, "mints", "training", 6, "adamant_mint", 1, "modest_mint", "jolly_mint", "timid_mint");
        add(result, "ether", "healing", 2, "ether", 4);
        add(result, "max_ether", "healing", 3, "max_ether", 3);
        add(result, "elixir", "healing", 3, "elixir", 3);
        add(result, "max_elixir", "healing", 5, "max_elixir", 2);
        add(result, "max_potion", "healing", 3, "max_potion", 4);
        add(result, "full_restore", "healing", 4, "full_restore", 3);
        add(result, "herbal_healing", "healing", 2, "heal_powder", 6, "energy_root");
        add(result, "revival_herb", "healing", 3, "revival_herb", 3);
        add(result, "pp_up", "training", 5, "pp_up", 2);
        add(result, "pp_max", "training", 8, "pp_max", 1);
        add(result, "vitamins", "training", 4, "hp_up", 3, "protein", "iron", "calcium", "zinc", "carbos");
        add(result, "feathers", "training", 2, "health_feather", 8, "muscle_feather", "resist_feather", "genius_feather",
                "clever_feather", "swift_feather");
        add(result, "power_items", "equipment", 6, "power_weight", 1, "power_bracer", "power_belt", "power_lens",
                "power_band", "power_anklet");
        add(result, "ev_berries", "training", 2, "pomeg_berry", 8, "kelpsy_berry", "qualot_berry", "hondew_berry",
                "grepa_berry", "tamato_berry");
        add(result, "resist_berries", "healing", 3, "occa_berry", 6, "passho_berry", "wacan_berry", "rindo_berry",
                "yache_berry", "chople_berry", "kebia_berry", "shuca_berry", "coba_berry", "payapa_berry", "tanga_berry",
                "charti_berry", "kasib_berry", "haban_berry", "colbur_berry", "babiri_berry", "chilan_berry", "roseli_berry");
        add(result, "pinch_berries", "healing", 4, "figy_berry", 6, "wiki_berry", "mago_berry", "aguav_berry", "iapapa_berry");
        add(result, "rare_berries", "training", 5, "liechi_berry", 3, "ganlon_berry", "salac_berry", "petaya_berry",
                "apicot_berry", "lansat_berry", "starf_berry", "custap_berry");
        add(result, "advanced_evolution", "training", 5, "dawn_stone", 1, "dusk_stone", "shiny_stone", "sun_stone", "ice_stone");
        add(result, "trade_evolution", "training", 5, "link_cable", 1, "metal_coat", "kings_rock", "dragon_scale",
                "upgrade", "dubious_disc", "reaper_cloth", "sachet", "whipped_dream", "razor_claw", "razor_fang");
        add(result, "defensive_mints", "training", 6, "bold_mint", 1, "impish_mint", "calm_mint", "careful_mint",
                "relaxed_mint", "sassy_mint");
        add(result, "ability_capsule", "training", 9, "ability_capsule", 1);
        add(result, "ability_patch", "training", 12, "ability_patch", 1);
        add(result, "choice_band", "equipment", 9, "choice_band", 1);
        add(result, "choice_specs", "equipment", 9, "choice_specs", 1);
        add(result, "choice_scarf", "equipment", 9, "choice_scarf", 1);
        add(result, "life_orb", "equipment", 9, "life_orb", 1);
        add(result, "assault_vest", "equipment", 8, "assault_vest", 1);
        add(result, "heavy_duty_boots", "equipment", 9, "heavy_duty_boots", 1);
        add(result, "focus_sash", "equipment", 7, "focus_sash", 1);
        add(result, "rocky_helmet", "equipment", 7, "rocky_helmet", 1);
        add(result, "expert_belt", "equipment", 6, "expert_belt", 1);
        add(result, "shell_bell", "equipment", 5, "shell_bell", 1);
        add(result, "battle_lenses", "equipment", 5, "wide_lens", 1, "zoom_lens", "scope_lens");
        add(result, "battle_bands", "equipment", 5, "muscle_band", 1, "focus_band", "binding_band");
        add(result, "weather_rocks", "equipment", 5, "damp_rock", 1, "heat_rock", "smooth_rock", "icy_rock");
        add(result, "terrain_items", "equipment", 5, "terrain_extender", 1, "light_clay");
        add(result, "battle_seeds", "training", 3, "electric_seed", 3, "grassy_seed", "misty_seed", "psychic_seed");
        add(result, "battle_herbs", "training", 4, "power_herb", 2);
        add(result, "status_orbs", "equipment", 6, "flame_orb", 1, "toxic_orb");
        add(result, "protection", "equipment", 7, "protective_pads", 1, "safety_goggles", "covert_cloak");
        add(result, "tactical_items", "training", 4, "air_balloon", 3, "eject_button", "red_card");
        add(result, "soothe_bell", "equipment", 4, "soothe_bell", 1);
        add(result, "quick_claw", "equipment", 4, "quick_claw", 1);
        // Offers that only YELLOW parcels can draw.
        if (kind == ParcelKind.YELLOW) {
            add(result, "bottle_cap", "training", 8, "bottle_cap", 1);
            add(result, "max_revive", "healing", 4, "max_revive", 4);
            add(result, "exp_xl", "training", 7, "exp_candy_xl", 3);
        }
        // The TM offers exist only when the TM item is registered; their integration tags mark
        // them as random, and the bundle's stack of 3 is kept undoubled by quantity().
        final class_2960 tm = class_2960.method_60654("cobblemon:technical_machine");
        if (class_7923.field_41178.method_10250(tm)) {
            result.put("reward_random_tm", new Offer("reward_random_tm", "training", "oak.offer.random_tm", 4, null,
                    Map.of("random", List.of(new class_1799(class_7923.field_41178.method_10223(tm)))), "random_tm"));
            result.put("reward_random_tm_bundle", new Offer("reward_random_tm_bundle", "training",
                    "oak.offer.random_tm_bundle", 6, null,
                    Map.of("random", List.of(new class_1799(class_7923.field_41178.method_10223(tm), 3))),
                    "random_tm_bundle"));
        }
        // Cost 1 for a stack of 30; the "random_balls" tag keeps it undoubled and gives it weight
        // 1 or 2 in weight().
        final class_2960 balls = class_2960.method_60654("cobblemon:poke_ball");
        if (class_7923.field_41178.method_10250(balls)) {
            result.put("reward_random_balls", new Offer("reward_random_balls", "pokeballs", "oak.offer.random_balls", 1,
                    null, Map.of("random", List.of(new class_1799(class_7923.field_41178.method_10223(balls), 30))),
                    "random_balls"));
        }
        // Compat offers are added last, into the same map the built-in offers use.
        ResearchRewardsCompat.add(result, "reward_");
        RelicsSatchelCompat.addRewards(result);
        // Read-only view; pool copies it into a new TreeMap before adding starter offers.
        return Collections.unmodifiableMap(result);
    }

    /**
     * True for equipment, for two named integrations, or when any stack in any variant has
     * method_7914() equal to 1 or a registry path containing "binder". quantity() leaves unique
     * offers undoubled, and weight() puts them in the rare tier or above.
     */
    public static boolean unique(Offer offer) {
        return offer.category().equals("equipment") || "random_mega_stone".equals(offer.integration())
                || "rct_series".equals(offer.integration()) || offer.variants().values().stream().flatMap(List::stream)
                .anyMatch(s -> s.method_7914() == 1
                        || class_7923.field_41178.method_10221(s.method_7909()).method_12832().contains("binder"));
    }

    /**
     * Non-YELLOW kinds, unique offers and the two bundle integrations are returned as given.
     * Otherwise each stack is rebuilt through method_7972 with count method_7947() * 2; a stack of
     * 8 becomes 16.
     */
    public static Offer quantity(ParcelKind kind, Offer offer) {
        if (kind != ParcelKind.YELLOW || unique(offer) || "random_tm_bundle".equals(offer.integration())
                || "random_balls".equals(offer.integration())) {
            return offer;
        }
        TreeMap<String, List<class_1799>> variants = new TreeMap<>();
        offer.variants().forEach((key, stacks) -> variants.put(key, stacks.stream().map(stack -> {
            final class_1799 copy = stack.method_7972();
            copy.method_7939(stack.method_7947() * 2);
            return copy;
        }).toList()));
        return new Offer(offer.id(), offer.category(), offer.name(), offer.cost(), offer.requiredMod(), Map.copyOf(variants),
                offer.integration());
    }

    /**
     * Applies quantity to every offer and keeps the id keys sorted.
     */
    private static Map<String, Offer> quantities(ParcelKind kind, Map<String, Offer> pool) {
        final TreeMap<String, Offer> result = new TreeMap<>();
        pool.forEach((id, offer) -> result.put(id, quantity(kind, offer)));
        return Collections.unmodifiableMap(result);
    }

    /**
     * Checks tiers in order and the first match wins: cartridge 650, special mod items 90/70, a
     * positive addon weight, random balls 2/1, powerful 8/2, rare 25/10, uncommon 55/35, otherwise
     * 80 for both kinds. YELLOW raises the scarcer tiers while the common weight stays the same.
     */
    public static int weight(ParcelKind kind, Offer offer) {
        if (offer.id().equals(COMBAT_CARTRIDGE_OFFER)) {
            return COMBAT_CARTRIDGE_WEIGHT;
        }
        if (offer.variants().values().stream().flatMap(List::stream).anyMatch(s ->
                s.method_31574(MelriBex.FIELD_VACUUM) || s.method_31574(MelriBex.POKE_SPECS)
                        || s.method_31574(MelriBex.CHEN_MIX_ITEM) || s.method_31574(MelriBex.EV_BANK))) {
            return kind == ParcelKind.YELLOW ? 90 : 70;
        }
        // Only a positive addon weight is used; zero or less falls through to the built-in tiers.
        final int addonWeight = AddonRewardRules.weight(kind, offer.id(), offer.integration());
        if (addonWeight > 0) {
            return addonWeight;
        }
        if ("random_balls".equals(offer.integration())) {
            return kind == ParcelKind.YELLOW ? 2 : 1;
        }
        // Example: reward_lucky_egg costs 8 but holds cobblemon lucky_egg, so it gets 2, or 8 for
        // YELLOW.
        final boolean powerful = offer.cost() >= 10 || offer.variants().values().stream().flatMap(List::stream).anyMatch(stack -> {
            final class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            return id.method_12836().equals("cobblemon") && POWERFUL_ITEMS.contains(id.method_12832());
        });
        if (powerful) {
            return kind == ParcelKind.YELLOW ? 8 : 2;
        }
        // Example: reward_rare_berries costs 5 and is not unique, so only its exact id puts it
        // here. reward_focus_sash (cost 7) is not in POWERFUL_ITEMS but lands here by cost, with
        // 10 or 25.
        final boolean rare = offer.cost() >= 6 || unique(offer) || offer.id().contains("rare_cand")
                || offer.id().contains("exp_large") || offer.id().contains("tm_advanced")
                || offer.id().contains("evolution") || offer.id().contains("ability")
                || offer.id().equals("reward_rare_berries");
        if (rare) {
            return kind == ParcelKind.YELLOW ? 25 : 10;
        }
        final boolean uncommon = offer.cost() >= 4 || offer.id().equals("reward_vitamins");
        // An offer of cost 4 that no earlier rule matched gets 35, or 55 for YELLOW; cost 3 or
        // less gets 80.
        return uncommon ? kind == ParcelKind.YELLOW ? 55 : 35 : 80;
    }

    /**
     * Builds one variant per item, from item and alternatives, that exists in the registry, each
     * as a stack of count. When none exist, no offer is put, so the id is missing from the pool.
     * The key is "reward_" plus id.
     */
    private static void add(Map<String, Offer> pool, String id, String category, int cost, String item, int count, String... alternatives) {
        final Map<String, List<class_1799>> variants = new TreeMap<>();
        final ArrayList<String> names = new ArrayList<>(List.of(item));
        names.addAll(List.of(alternatives));
        for (String name : names) {
            final class_2960 key = class_2960.method_60655("cobblemon", name);
            if (class_7923.field_41178.method_10250(key)) {
                variants.put(name, List.of(new class_1799(class_7923.field_41178.method_10223(key), count)));
            }
        }
        if (!variants.isEmpty()) {
            pool.put("reward_" + id, new Offer("reward_" + id, category, null, cost, null, Map.copyOf(variants), null));
        }
    }

    /**
     * Returns up to size offer ids, not offers; the caller resolves them against the pool again.
     * RewardRules.draw throws on a size below 1 or an empty pool.
     */
    public static List<String> draw(ParcelKind kind, int size, Random random) {
        return choose(kind, pool(kind), size, random);
    }

    public static List<String> draw(ParcelKind kind, Map<String, Offer> starter, int size, Random random) {
        return choose(kind, pool(kind, starter), size, random);
    }

    /**
     * Weights are looked up in the same pool whose keys are drawn, so every id passed to weight()
     * is present.
     */
    private static List<String> choose(ParcelKind kind, Map<String, Offer> pool, int size, Random random) {
        return RewardRules.draw(new ArrayList<>(pool.keySet()), size,
                id -> weight(kind, pool.get(id)), random);
    }
}
