/*
 * Builds the shop and reward catalogue from server data on each reload. Offer JSON files become
 * validated Offer entries, one TM stack is made per Cobblemon move, and Poké Ball stacks are split
 * into ordinary and exceptional pools; ConfiguredLoot then turns the offers into per-parcel pools.
 * All new state is built in locals and only assigned at the end, so a reload that throws leaves
 * the previous catalogue and revision in place. Later calls read the committed state: offers and
 * rules for the starter pool, the reward methods for drawing, and resolveReward for turning a
 * chosen offer variant into stacks.
 */
package dev.melribex.data;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.melribex.MelriBex;
import dev.melribex.compat.CompatRegistry;
import dev.melribex.compat.ResearchRewardsCompat;
import dev.melribex.config.OakConfig;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_6862;
import net.minecraft.class_6903;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class OakCatalog {
    public static final Set<String> CATEGORIES = Set.of(
            "pokeballs", "healing", "training", "equipment", "resources", "cards"
    );

    /**
     * Holds only the starter pool of the loaded loot, not every parsed offer.
     */
    private Map<String, Offer> offers = Map.of();
    private List<class_1799> randomTms = List.of();
    private List<class_1799> ordinaryBalls = List.of();
    private List<class_1799> exceptionalBalls = List.of();
    private ConfiguredLoot loot;
    /**
     * Raised by one on each successful reload.
     */
    private int revision;

    public Map<String, Offer> offers() {
        return offers;
    }

    public int revision() {
        return revision;
    }

    public void reload(MinecraftServer server) throws IOException {
        reload(server, false);
    }

    /**
     * The bootstrap flag is only handed on to ConfiguredLoot.load.
     */
    public void reload(MinecraftServer server, boolean bootstrap) throws IOException {
        class_3300 resources = server.method_34864();
        // Sorted by offer id, so later iteration order does not depend on file order.
        Map<String, Offer> next = new TreeMap<>();

        // Each file is handled on its own; any exception inside is logged by the catch below, and
        // only that offer is dropped.
        resources.method_14488("oak_offers", id -> id.method_12832().endsWith(".json")).forEach((path, resource) -> {
            try (Reader reader = resource.method_43039()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Missing fields default to enabled and a count of one before mapping, so an
                // absent key does not become false or zero.
                if (!json.has("enabled")) {
                    json.addProperty("enabled", true);
                }
                if (!json.has("count")) {
                    json.addProperty("count", 1);
                }
                OfferDefinition def = OakConfig.GSON.fromJson(json, OfferDefinition.class);
                // Disabled offers and those whose required mod is not available are skipped
                // without a warning.
                if (!def.enabled() || !CompatRegistry.available(def.required_mod())) {
                    return;
                }
                // Ids must be 1 to 100 characters from a small set, cost must run from 1 to
                // 10,000, and the category must be one of CATEGORIES.
                if (def.id() == null || !def.id().matches("[a-z0-9_./:-]{1,100}")
                        || def.cost() < 1 || def.cost() > 10_000
                        || !CATEGORIES.contains(def.category())) {
                    throw new IllegalArgumentException("Invalid id, category or cost");
                }
                Map<String, List<class_1799>> variants = new TreeMap<>();
                // Only one item source is used, in this order: discover, then variants, then items
                // or the single item fields.
                if (def.discover() != null) {
                    OfferDefinition.Discovery discover = def.discover();
                    Pattern pattern = Pattern.compile(discover.path_regex());
                    // Every registered item id is checked in sorted order. Each id in the given
                    // namespace whose path fully matches the regex becomes a variant keyed by the
                    // full id, holding one stack of the discovery count.
                    class_7923.field_41178.method_10235().stream()
                            .sorted()
                            .filter(id -> id.method_12836().equals(discover.namespace())
                                    && pattern.matcher(id.method_12832()).matches())
                            .forEach(id -> variants.put(id.toString(), resolve(server,
                                    List.of(new OfferDefinition.StackSpec(id.toString(), discover.count(), null)))));
                } else if (def.variants() != null) {
                    for (OfferDefinition.VariantSpec variant : def.variants()) {
                        // Variant ids must be present, at most 128 characters and unique within
                        // the offer.
                        if (variant.id() == null || variant.id().length() > 128 || variants.containsKey(variant.id())) {
                            throw new IllegalArgumentException("Invalid variant id");
                        }
                        variants.put(variant.id(), resolve(server, variant.items()));
                    }
                } else {
                    // Without an items list, a single stack is built from item, count and
                    // components.
                    List<OfferDefinition.StackSpec> items = def.items() != null
                            ? def.items()
                            : List.of(new OfferDefinition.StackSpec(def.item(), def.count(), def.components()));
                    variants.put("default", resolve(server, items));
                }
                // A discovery that matches nothing ends here, as does an offer with more than 128
                // variants.
                if (variants.isEmpty() || variants.size() > 128) {
                    throw new IllegalArgumentException("No items or too many variants");
                }
                // The only integration accepted from files is rct_series. It also needs rctmod as
                // the required mod and every variant key to start with rct:.
                if (def.integration() != null && (!def.integration().equals("rct_series")
                        || !"rctmod".equals(def.required_mod())
                        || variants.keySet().stream().anyMatch(key -> !key.startsWith("rct:")))) {
                    throw new IllegalArgumentException("Invalid integration");
                }
                // The first offer with a given id wins; a later duplicate is reported and ignored.
                if (next.putIfAbsent(def.id(), new Offer(
                        def.id(), def.category(), def.name(), def.cost(),
                        def.required_mod(), Collections.unmodifiableMap(variants), def.integration()
                )) != null) {
                    throw new IllegalArgumentException("Duplicate offer id " + def.id());
                }
            } catch (Exception exception) {
                MelriBex.LOGGER.warn("Ignoring Oak offer {}: {}", path, exception.getMessage());
            }
        });

        ResearchRewardsCompat.add(next, "28_");

        // Keyed by move name, so two files naming the same move leave a single stack.
        TreeMap<String, class_1799> tms = new TreeMap<>();
        // Only JSON files in the cobblemon namespace are read. Each gives a technical machine
        // stack whose tm move component names the file's moveName.
        resources.method_14488("tms", id -> id.method_12836().equals("cobblemon") && id.method_12832().endsWith(".json"))
                .forEach((id, resource) -> {
                    try (Reader reader = resource.method_43039()) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        String move = json.get("moveName").getAsString();
                        JsonObject tmComponent = new JsonObject();
                        tmComponent.addProperty("move", move);
                        JsonObject components = new JsonObject();
                        components.add("cobblemon:tm_move", tmComponent);
                        tms.put(move, resolve(server, List.of(new OfferDefinition.StackSpec(
                                "cobblemon:technical_machine", 1, components
                        ))).getFirst());
                    } catch (Exception exception) {
                        MelriBex.LOGGER.warn("Ignoring random TM {}: {}", id, exception.getMessage());
                    }
                });
        // Throwing here aborts the reload before any field is assigned.
        if (tms.isEmpty()) {
            throw new IllegalStateException("No valid Cobblemon TMs are available");
        }

        TreeMap<String, class_1799> ordinary = new TreeMap<>();
        TreeMap<String, class_1799> exceptional = new TreeMap<>();
        // Balls with an empty stack are skipped; the rest are keyed by ball name and stored as
        // copies.
        for (PokeBall ball : PokeBalls.all()) {
            class_1799 stack = ball.stack(1);
            if (stack.method_7960()) {
                continue;
            }
            (exceptionalBall(ball, stack) ? exceptional : ordinary)
                    .put(ball.getName().toString(), stack.method_7972());
        }
        // The ordinary pool must have at least one entry; the exceptional pool may be empty.
        if (ordinary.isEmpty()) {
            throw new IllegalStateException("No ordinary Cobblemon Balls are available");
        }

        // Loaded before the commit below, so a failure here also keeps the old state.
        ConfiguredLoot nextLoot = ConfiguredLoot.load(server, next, bootstrap);

        randomTms = List.copyOf(tms.values());
        ordinaryBalls = List.copyOf(ordinary.values());
        exceptionalBalls = List.copyOf(exceptional.values());
        loot = nextLoot;
        // offers is taken from the starter pool rather than from next directly.
        offers = loot.pools().get(ParcelKind.STARTER).available();
        revision++;
        MelriBex.LOGGER.info("Oak catalogue: {} starter, {} blue, {} yellow offers, revision {}",
                offers.size(), loot.pools().get(ParcelKind.BLUE).weights().size(),
                loot.pools().get(ParcelKind.YELLOW).weights().size(), revision);
    }

    /**
     * Turns 1 to 16 specs into stacks. Each id must parse and be registered, with a count of 1 to
     * 64. It is encoded as JSON with optional components and parsed by the stack codec with
     * registry-aware ops, so component data can refer to registry entries. Any failure throws, and
     * the result is an unmodifiable list.
     */
    static List<class_1799> resolve(MinecraftServer server, List<OfferDefinition.StackSpec> specs) {
        if (specs == null || specs.isEmpty() || specs.size() > 16) {
            throw new IllegalArgumentException("Invalid bundle size");
        }
        List<class_1799> stacks = new ArrayList<>();
        for (OfferDefinition.StackSpec spec : specs) {
            class_2960 id = class_2960.method_12829(spec.item() == null ? "" : spec.item());
            if (id == null || !class_7923.field_41178.method_10250(id)
                    || spec.count() < 1 || spec.count() > 64) {
                throw new IllegalArgumentException("Missing item or invalid count: " + spec.item());
            }
            JsonObject encoded = new JsonObject();
            encoded.addProperty("id", id.toString());
            encoded.addProperty("count", spec.count());
            if (spec.components() != null) {
                encoded.add("components", spec.components());
            }
            class_1799 stack = class_1799.field_24671.parse(
                    class_6903.method_46632(JsonOps.INSTANCE, server.method_30611()),
                    encoded
            ).getOrThrow(message -> new IllegalArgumentException(message));
            if (stack.method_7960()) {
                throw new IllegalArgumentException("Empty item");
            }
            stacks.add(stack);
        }
        return List.copyOf(stacks);
    }

    public int randomTmCount() {
        return randomTms.size();
    }

    public Map<String, Offer> rewardPool(ParcelKind kind) {
        return loot.pools().get(kind).available();
    }

    public Map<String, Integer> rewardWeights(ParcelKind kind) {
        return loot.pools().get(kind).weights();
    }

    /**
     * Starter offers are listed whole and never drawn, so asking for their draw count is rejected.
     */
    public int rewardOfferCount(ParcelKind kind) {
        if (kind == ParcelKind.STARTER) {
            throw new IllegalArgumentException("Starter offers are not drawn");
        }
        return loot.pools().get(kind).offerCount();
    }

    public List<String> drawRewards(ParcelKind kind, int requested, Random random) {
        return loot.pools().get(kind).draw(requested, random);
    }

    /**
     * Two integrations are handled here, each only with the variant random; any other offer goes
     * to ResearchRewardsCompat.
     */
    public List<class_1799> resolveReward(Offer offer, String variantId) {
        if ("random_balls".equals(offer.integration())) {
            if (!"random".equals(variantId)) {
                throw new IllegalArgumentException("invalid_cart");
            }
            // The count of the offer's first stack sets how many balls are drawn.
            List<class_1799> drawn = BallLootRules.draw(offer.variants().get(variantId).getFirst().method_7947(),
                    ordinaryBalls, exceptionalBalls, ThreadLocalRandom.current());
            // Equal stacks are merged: the first is copied, and each later equal one adds one to
            // that copy. So draws A, B, A yield two entries, and the drawn stacks are not changed
            // here.
            ArrayList<class_1799> merged = new ArrayList<>();
            for (class_1799 stack : drawn) {
                Optional<class_1799> existing = merged.stream()
                        .filter(candidate -> class_1799.method_31577(candidate, stack))
                        .findFirst();
                if (existing.isPresent()) {
                    existing.get().method_7933(1);
                } else {
                    merged.add(stack.method_7972());
                }
            }
            return List.copyOf(merged);
        }
        if ("random_tm".equals(offer.integration()) || "random_tm_bundle".equals(offer.integration())) {
            if (!"random".equals(variantId) || randomTms.isEmpty()) {
                throw new IllegalArgumentException("invalid_cart");
            }
            ArrayList<class_1799> result = new ArrayList<>();
            int count = offer.variants().get(variantId).getFirst().method_7947();
            // TMs are picked uniformly with replacement, so one move may repeat; each pick is a
            // copy.
            for (int index = 0; index < count; index++) {
                result.add(randomTms.get(ThreadLocalRandom.current().nextInt(randomTms.size())).method_7972());
            }
            return List.copyOf(result);
        }
        return ResearchRewardsCompat.resolve(offer, variantId);
    }

    /**
     * Builds a new map on each call from the starter offers whose required mod is available,
     * giving each id its cost and allowed variant keys.
     */
    public Map<String, CartRules.Rule> rules() {
        Map<String, CartRules.Rule> rules = new HashMap<>();
        offers.values().stream()
                .filter(offer -> CompatRegistry.available(offer.requiredMod()))
                .forEach(offer -> rules.put(offer.id(), new CartRules.Rule(
                        offer.cost(), offer.variants().keySet()
                )));
        return rules;
    }

    /**
     * A ball counts as exceptional if its catch is guaranteed or its stack carries either of the
     * two tags.
     */
    private static boolean exceptionalBall(PokeBall ball, class_1799 stack) {
        return ball.getCatchRateModifier().isGuaranteed()
                || stack.method_31573(class_6862.method_40092(class_7924.field_41197,
                        class_2960.method_60654("cobblemon:tier_5_poke_balls")))
                || stack.method_31573(class_6862.method_40092(class_7924.field_41197,
                        class_2960.method_60654("cobblemon_oak_package:rare_reward_balls")));
    }
}
