/*
 * Builds the loot pools for the starter, blue and yellow parcels. It starts from built-in
 * defaults, then overlays each kind's own config file. When a kind's file is absent, it migrates
 * that kind from a single legacy file. The main load stages one JSON section per kind, upgrades it
 * with BankOfferUpgrade, and compiles it through compilePool and compile into an immutable Pool.
 * It then writes back only the kinds that were missing or changed, and archives the legacy files
 * only after every write succeeds. snapshot turns pools back into the file format, so defaults,
 * migrated values and written files share one shape. With repair off, any failure aborts with an
 * IOException; with repair on, only the failing kind falls back to its defaults.
 */
package dev.melribex.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import dev.melribex.compat.CompatRegistry;
import dev.melribex.config.BankOfferUpgrade;
import dev.melribex.config.ConfigFiles;
import dev.melribex.config.ConfigLegends;
import dev.melribex.config.LegacyParcelCounts;
import dev.melribex.config.LootSettings;
import dev.melribex.config.OakConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_6903;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Loot pools per parcel kind, loaded from and written back to the per-parcel config files. */
public record ConfiguredLoot(Map<ParcelKind, Pool> pools) {
  /**
   * available keeps every known offer by id, including disabled ones for blue and yellow; weights
   * holds only enabled ids, so only those can be drawn. offerCount is 0 for STARTER and at least 1
   * otherwise once a config section is compiled.
   */
  public record Pool(Map<String, Offer> available, Map<String, Integer> weights, int offerCount) {
    /**
     * The candidates are the enabled ids in sorted key order, copied into a fresh list;
     * weights::get supplies each candidate's weight to RewardRules.draw.
     */
    public List<String> draw(int maxCount, Random random) {
      return RewardRules.draw(new ArrayList<>(weights.keySet()), maxCount, weights::get, random);
    }
  }
  /**
   * The file name is the lowercased kind name, so BLUE resolves to blue.jsonc inside the config
   * directory.
   */
  public static Path path(ParcelKind kind) {
    return ConfigFiles.directory().resolve(kind.name().toLowerCase(Locale.ROOT) + ".jsonc");
  }

  /**
   * Repair is off, so the first invalid or unreadable file aborts the whole load instead of
   * falling back.
   */
  public static ConfiguredLoot load(MinecraftServer server, Map<String, Offer> starter) throws IOException {
    return load(server, starter, false);
  }

  /** With repair set, a broken parcel falls back independently without blocking the other two. */
  public static ConfiguredLoot load(MinecraftServer server, Map<String, Offer> starter, boolean repair) throws IOException {
    // Uses the standard config directory and the single legacy file that sits in the loader's
    // config folder.
    return load(server, starter, ConfigFiles.directory(),
        FabricLoader.getInstance().getConfigDir().resolve("cobblemon_oak_loot.json"), repair);
  }

  /** Loads from an explicit directory and legacy file without startup fallbacks. */
  public static ConfiguredLoot load(MinecraftServer server, Map<String, Offer> starter,
      Path directory, Path legacyFile) throws IOException {
    return load(server, starter, directory, legacyFile, false);
  }

  /**
   * The starter map is the STARTER default, and the BLUE and YELLOW defaults are derived from it,
   * so every kind always has a default pool to fall back on.
   */
  public static ConfiguredLoot load(MinecraftServer server, Map<String, Offer> starter,
      Path directory, Path legacyFile, boolean repair) throws IOException {
    EnumMap<ParcelKind, Map<String, Offer>> defaults = new EnumMap<>(ParcelKind.class);
    defaults.put(ParcelKind.STARTER, starter);
    for (ParcelKind kind : List.of(ParcelKind.BLUE, ParcelKind.YELLOW)) {
      defaults.put(kind, RewardCatalog.pool(kind, starter));
    }
    // Only blue and yellow carry offerCount. If either file is absent, lacks the field, or is
    // unreadable in repair mode, the old separate counts must be read to seed the defaults.
    boolean legacyCountsNeeded = false;
    for (String kind : List.of("blue", "yellow")) {
      Path path = directory.resolve(kind + ".jsonc");
      try {
        if (!Files.exists(path) || !ConfigFiles.read(path).has("offerCount")) {
          legacyCountsNeeded = true;
        }
      } catch (IOException exception) {
        if (!repair) {
          throw exception;
        }
        legacyCountsNeeded = true;
      }
    }
    // The counts read here become each default pool's offerCount, which compilePool later uses as
    // the fallback when a section omits offerCount.
    LegacyParcelCounts legacyCounts = LegacyParcelCounts.read(
        directory, repair, legacyCountsNeeded);
    EnumMap<ParcelKind, Pool> pools = new EnumMap<>(ParcelKind.class);
    for (ParcelKind kind : ParcelKind.values()) {
      TreeMap<String, Integer> weights = new TreeMap<>();
      // Every default offer gets its catalog weight, so all defaults start enabled.
      defaults.get(kind).forEach((id, offer) -> weights.put(id, RewardCatalog.weight(kind, offer)));
      int count = kind == ParcelKind.STARTER ? 0
          : kind == ParcelKind.BLUE ? legacyCounts.blue() : legacyCounts.yellow();
      pools.put(kind, new Pool(Collections.unmodifiableMap(new TreeMap<>(defaults.get(kind))),
          Collections.unmodifiableMap(weights), count));
    }
    // The defaults in file form serve two purposes: completeParcel fills missing fields from them,
    // and they are deep-copied as the replacement section whenever a kind falls back.
    JsonObject defaultJson = snapshot(server, pools);
    EnumMap<ParcelKind, JsonObject> staged = new EnumMap<>(ParcelKind.class);
    ArrayList<ParcelKind> missing = new ArrayList<>();
    HashSet<ParcelKind> repairNeeded = new HashSet<>();
    for (ParcelKind kind : ParcelKind.values()) {
      String name = kind.name().toLowerCase(Locale.ROOT);
      Path path = directory.resolve(name + ".jsonc");
      if (!Files.exists(path)) {
        missing.add(kind);
        continue;
      }
      try {
        JsonObject original = ConfigFiles.read(path);
        // The completed object is compared with the file as read; any added field marks the kind
        // for rewrite, even though validation succeeded.
        JsonObject normalized = LootSettings.completeParcel(original, defaultJson.getAsJsonObject(name));
        staged.put(kind, LootSettings.validateParcel(normalized, name));
        if (!original.equals(normalized)) {
          repairNeeded.add(kind);
        }
      } catch (IOException | RuntimeException invalid) {
        if (!repair) {
          throw new IOException(path + " : " + invalid.getMessage(), invalid);
        }
        ConfigFiles.warning(path,
            "configuration invalide au démarrage, seul ce carton reprend ses valeurs par défaut : "
                + invalid.getMessage());
        // A deep copy keeps later edits to the staged section, such as BankOfferUpgrade and the
        // schemaVersion stamp, from altering defaultJson, which later fallbacks still need.
        staged.put(kind, defaultJson.getAsJsonObject(name).deepCopy());
        repairNeeded.add(kind);
      }
    }

    JsonObject legacy = null;
    // Migration runs only when at least one kind file is absent. legacyPools starts as the
    // defaults, so any kind whose legacy section fails keeps its default pool.
    if (!missing.isEmpty()) {
      EnumMap<ParcelKind, Pool> legacyPools = new EnumMap<>(pools);
      if (legacyFile != null && Files.exists(legacyFile)) {
        try {
          JsonObject original = ConfigFiles.read(legacyFile);
          legacy = LootSettings.completeLegacy(original);
          // ConfigFiles.keys and the integer check with bounds 1..1 run on the completed object;
          // whatever they throw is handled by the catch below like a read error.
          ConfigFiles.keys(legacy, Set.of("schemaVersion", "starter", "blue", "yellow"));
          ConfigFiles.integer(legacy, "schemaVersion", 1, 1, 1);
          if (!original.equals(legacy)) {
            ConfigFiles.warning(legacyFile,
                "anciennes sections/champs absents complétés avec les valeurs par défaut");
          }
        } catch (IOException | RuntimeException invalid) {
          if (!repair) {
            throw new IOException(legacyFile + " : " + invalid.getMessage(), invalid);
          }
          ConfigFiles.warning(legacyFile,
              "ancien fichier invalide, valeurs intégrées utilisées pour les cartons manquants ; original sauvegardé après migration : "
                  + invalid.getMessage());
          // Clearing legacy means the missing kinds are written purely from the built-in defaults,
          // and the merge of raw legacy entries below is skipped.
          legacy = null;
        }
        if (legacy != null) {
          for (ParcelKind kind : ParcelKind.values()) {
            String name = kind.name().toLowerCase(Locale.ROOT);
            try {
              JsonObject section = legacy.getAsJsonObject(name).deepCopy();
              // Legacy sections carry no version of their own, so one is stamped before
              // validateParcel. The compiled pool uses the defaults as its base and the default
              // offerCount as its fallback.
              section.addProperty("schemaVersion", 1);
              JsonObject checked = LootSettings.validateParcel(section, name);
              legacyPools.put(kind, compilePool(server, kind, defaults.get(kind),
                  checked, pools.get(kind).offerCount()));
            } catch (RuntimeException invalid) {
              if (!repair) {
                throw new IOException(legacyFile + " : " + invalid.getMessage(), invalid);
              }
              ConfigFiles.warning(legacyFile,
                  "section " + name + " invalide, valeurs par défaut pour cette section uniquement : "
                      + invalid.getMessage());
              // The broken section is swapped for the default one so the raw-entry merge below
              // reads default offers rather than the invalid ones.
              legacy.add(name, defaultJson.getAsJsonObject(name).deepCopy());
            }
          }
        }
      }
      // The compiled legacy pools are converted back into the current file format, ready to become
      // the new files for the missing kinds.
      JsonObject migrated = snapshot(server, legacyPools);
      for (ParcelKind kind : missing) {
        String name = kind.name().toLowerCase(Locale.ROOT);
        JsonObject section = migrated.getAsJsonObject(name);
        if (legacy != null) {
          // compilePool drops some legacy entries, for example one whose required_mod is not
          // loaded, or a disabled entry with no base offer and no item definition. Any such id
          // absent from the snapshot is appended from the raw legacy section, so the written file
          // still keeps it.
          HashSet<String> explicitlySeen = new HashSet<>();
          section.getAsJsonArray("offers")
              .forEach(entry -> explicitlySeen.add(entry.getAsJsonObject().get("id").getAsString()));
          for (var entry : legacy.getAsJsonObject(name).getAsJsonArray("offers")) {
            String id = entry.getAsJsonObject().get("id").getAsString();
            if (explicitlySeen.add(id)) {
              section.getAsJsonArray("offers").add(entry.deepCopy());
            }
          }
        }
        // Only missing kinds are staged from the migration; kinds whose files exist keep the
        // sections staged from their own files.
        staged.put(kind, section);
      }
    }

    // The upgrade runs on every staged section, including migrated and fallback ones. A true
    // result means it changed the section, which is then rewritten.
    for (ParcelKind kind : ParcelKind.values()) {
      if (BankOfferUpgrade.apply(staged.get(kind), defaultJson.getAsJsonObject(
          kind.name().toLowerCase(Locale.ROOT)), kind == ParcelKind.STARTER)) {
        repairNeeded.add(kind);
      }
    }

    EnumMap<ParcelKind, Pool> result = new EnumMap<>(ParcelKind.class);
    for (ParcelKind kind : ParcelKind.values()) {
      // Staged sections are compiled again on top of the defaults, so an offer id that names a
      // default inherits that default's fields.
      try {
        result.put(kind, compilePool(server, kind, defaults.get(kind), staged.get(kind),
            pools.get(kind).offerCount()));
      } catch (RuntimeException invalid) {
        String name = kind.name().toLowerCase(Locale.ROOT);
        Path path = directory.resolve(name + ".jsonc");
        if (!repair) {
          throw new IOException(path + " : " + invalid.getMessage(), invalid);
        }
        ConfigFiles.warning(path,
            "offre invalide au démarrage, valeurs par défaut pour ce carton : " + invalid.getMessage());
        // On a compile failure, the kind's pool is the default pool, and the default JSON replaces
        // the staged section so that what is written matches what is used.
        staged.put(kind, defaultJson.getAsJsonObject(name).deepCopy());
        result.put(kind, pools.get(kind));
        repairNeeded.add(kind);
      }
    }

    // commit becomes false if any write fails; the legacy file and legacy counts are then left in
    // place so the migration can run again on the next start.
    boolean commit = true;
    for (ParcelKind kind : ParcelKind.values()) {
      if (missing.contains(kind) || repairNeeded.contains(kind)) {
        String name = kind.name().toLowerCase(Locale.ROOT);
        // The copy keeps staged unchanged. Starter offers lose their weight field, matching
        // snapshot, which never writes weights for STARTER.
        JsonObject section = staged.get(kind).deepCopy();
        section.addProperty("schemaVersion", 1);
        if (kind == ParcelKind.STARTER) {
          for (var entry : section.getAsJsonArray("offers")) {
            entry.getAsJsonObject().remove("weight");
          }
        }
        Path path = directory.resolve(name + ".jsonc");
        try {
          // An existing file goes through ConfigFiles.repair and a missing one through writeNew,
          // both with the legend for that parcel.
          if (Files.exists(path)) {
            ConfigFiles.repair(path, section, ConfigLegends.parcel(name));
          } else {
            ConfigFiles.writeNew(path, section, ConfigLegends.parcel(name));
          }
        } catch (IOException exception) {
          if (!repair) {
            throw exception;
          }
          commit = false;
          ConfigFiles.warning(path,
              "réparation non enregistrée ; valeurs en mémoire utilisées, original conservé : "
                  + exception.getMessage());
        }
      }
    }
    // The legacy file is archived only after every kind was written, so its contents are never
    // lost before the new files exist.
    if (commit && legacyFile != null && Files.exists(legacyFile)) {
      try {
        ConfigFiles.archive(legacyFile);
      } catch (IOException exception) {
        if (!repair) {
          throw exception;
        }
        ConfigFiles.warning(legacyFile,
            "sauvegarde de migration impossible, original conservé : " + exception.getMessage());
      }
    }
    if (commit) {
      // The legacy counts are archived under the same commit rule as the legacy file.
      legacyCounts.archive(repair);
    }
    return new ConfiguredLoot(Collections.unmodifiableMap(result));
  }

  /**
   * A section is overlaid on the previous offers. If inheritDefaults is absent or true, every
   * previous offer starts enabled with its catalog weight; if it is false, only entries listed as
   * enabled gain weights. Blue and yellow keep the other inherited offers in available but not in
   * weights. Errors are wrapped first with kind.id and then with the kind name.
   */
  private static Pool compilePool(MinecraftServer server, ParcelKind kind,
      Map<String, Offer> previous, JsonObject section, int previousOfferCount) {
    String name = kind.name().toLowerCase(Locale.ROOT);
    try {
      TreeMap<String, Offer> available = new TreeMap<>(previous);
      TreeMap<String, Integer> weights = new TreeMap<>();
      if (!section.has("inheritDefaults") || section.get("inheritDefaults").getAsBoolean()) {
        available.forEach((id, offer) -> weights.put(id, RewardCatalog.weight(kind, offer)));
      }
      for (var element : section.getAsJsonArray("offers")) {
        JsonObject raw = element.getAsJsonObject();
        String id = raw.get("id").getAsString();
        try {
          Offer base = available.get(id);
          // A required_mod given explicitly, even as JSON null, overrides the base offer's mod. An
          // offer whose dependency CompatRegistry reports unavailable is removed completely,
          // including any inherited default.
          String dependency = string(raw, "required_mod",
              base == null ? null : base.requiredMod());
          if (!CompatRegistry.available(dependency)) {
            available.remove(id);
            weights.remove(id);
            continue;
          }
          boolean enabled = !raw.has("enabled") || raw.get("enabled").getAsBoolean();
          // A disabled entry that has no base offer and no item source has nothing to compile, so
          // it is skipped instead of being rejected for missing a category or cost.
          if (!enabled && base == null && !raw.has("item") && !raw.has("items")
              && !raw.has("variants") && !raw.has("discover")) {
            weights.remove(id);
            continue;
          }
          Offer offer = compile(server, raw, base, dependency);
          available.put(id, offer);
          if (enabled) {
            // An explicit weight wins; otherwise the catalog weight of the compiled offer is used.
            // A disabled entry stays in available but is removed from weights.
            weights.put(id, raw.has("weight") ? raw.get("weight").getAsInt()
                : RewardCatalog.weight(kind, offer));
          } else {
            weights.remove(id);
          }
        } catch (RuntimeException invalid) {
          throw new IllegalArgumentException(name + "." + id + ": " + invalid.getMessage(), invalid);
        }
      }
      // A section whose entries are all disabled, or all dropped for missing mods, is rejected,
      // because draw would have no candidates.
      if (weights.isEmpty()) {
        throw new IllegalArgumentException(name + ": no enabled offers");
      }
      if (kind == ParcelKind.STARTER) {
        // Starter pools keep only enabled offers, so disabled starter offers never reach available
        // or the snapshot.
        available.keySet().retainAll(weights.keySet());
      }
      // offerCount must lie between 1 and Integer.MAX_VALUE, defaulting to the previous count, for
      // example the value read from the legacy counts.
      int offerCount = kind == ParcelKind.STARTER ? 0 : ConfigFiles.integer(
          section, "offerCount", previousOfferCount, 1, Integer.MAX_VALUE);
      return new Pool(Collections.unmodifiableMap(available),
          Collections.unmodifiableMap(weights), offerCount);
    } catch (RuntimeException invalid) {
      throw new IllegalArgumentException(name + ": " + invalid.getMessage(), invalid);
    }
  }

  private static Offer compile(MinecraftServer server, JsonObject raw, Offer base,
      String requiredMod) {
    String id = raw.get("id").getAsString();
    // Each field falls back to the base offer. Category must be in OakCatalog.CATEGORIES, and cost
    // must be between 1 and 10 000, so a new offer has to give both.
    String category = string(raw, "category", base == null ? null : base.category());
    int cost = raw.has("cost") ? raw.get("cost").getAsInt() : base == null ? 0 : base.cost();
    String name = string(raw, "name", base == null ? null : base.name());
    String integration = string(raw, "integration", base == null ? null : base.integration());
    if (!OakCatalog.CATEGORIES.contains(category == null ? "" : category) || cost < 1 || cost > 10_000) {
      throw new IllegalArgumentException("category and cost are required");
    }
    Map<String, List<class_1799>> variants = new TreeMap<>();
    OfferDefinition definition = OakConfig.GSON.fromJson(raw, OfferDefinition.class);
    if (definition.discover() != null) {
      OfferDefinition.Discovery d = definition.discover();
      // matches() requires the whole item path to fit the pattern, not just part of it. Each match
      // becomes its own variant, keyed by the full item id.
      Pattern path = Pattern.compile(d.path_regex());
      // Every registered item id in the namespace whose path matches, in sorted id order
      class_7923.field_41178.method_10235().stream().sorted()
          .filter(item -> item.method_12836().equals(d.namespace())
              && path.matcher(item.method_12832()).matches())
          .forEach(item -> variants.put(item.toString(),
              OakCatalog.resolve(server, List.of(new OfferDefinition.StackSpec(
                  item.toString(), d.count(), null)))));
    } else if (definition.variants() != null) {
      // Explicit variants replace any base variants completely instead of merging with them.
      for (OfferDefinition.VariantSpec spec : definition.variants()) {
        variants.put(spec.id(), OakCatalog.resolve(server, spec.items()));
      }
    } else if (!raw.has("items") && !raw.has("item")) {
      if (base != null) {
        // Without new stacks, the base variants are copied stack by stack, so a count override
        // changes only the copies and never the base offer.
        base.variants().forEach((key, stacks) -> variants.put(key, stacks.stream().map(stack -> {
          class_1799 copy = stack.method_7972();
          if (raw.has("count")) {
            copy.method_7939(raw.get("count").getAsInt());
          }
          return copy;
        }).toList()));
      }
    } else {
      // The variant key is the explicit variant if given; otherwise it is the base's key when the
      // base has exactly one variant, otherwise "default". This keeps single-variant ids stable
      // across overrides.
      variants.put(raw.has("variant") ? raw.get("variant").getAsString()
          : base != null && base.variants().size() == 1
              ? base.variants().keySet().iterator().next() : "default",
          OakCatalog.resolve(server, raw.has("items") ? definition.items()
              : List.of(new OfferDefinition.StackSpec(definition.item(),
                  raw.has("count") ? definition.count() : 1, definition.components()))));
    }
    // A discover pattern that matches nothing yields zero variants, so it fails here.
    if (variants.isEmpty() || variants.size() > 128) {
      throw new IllegalArgumentException("Need 1–128 valid variants");
    }
    if (integration != null) {
      // rct_series needs rctmod and every variant key starting with "rct:". The random
      // integrations need a single "random" variant holding one preview stack. The mega stone and
      // relic kinds also require their mod and a stack count of 1.
      switch (integration) {
        case "rct_series" -> {
          if (!"rctmod".equals(requiredMod)
              || variants.keySet().stream().anyMatch(variant -> !variant.startsWith("rct:"))) {
            throw new IllegalArgumentException("Invalid RCT integration");
          }
        }
        case "random_tm", "random_tm_bundle", "random_balls", "random_mega_stone", "random_relic" -> {
          if (!variants.keySet().equals(Set.of("random")) || variants.get("random").size() != 1) {
            throw new IllegalArgumentException(
                "Random integrations need exactly one 'random' variant and one preview stack");
          }
          if (integration.equals("random_mega_stone") && (!"mega_showdown".equals(requiredMod)
              || variants.get("random").getFirst().method_7947() != 1)) {
            throw new IllegalArgumentException(
                "Random Mega Stone needs mega_showdown and count 1");
          }
          if (integration.equals("random_relic") && (!"cobblemon_relics".equals(requiredMod)
              || variants.get("random").getFirst().method_7947() != 1)) {
            throw new IllegalArgumentException(
                "Random relic needs cobblemon_relics and count 1");
          }
        }
        default -> throw new IllegalArgumentException("Unknown integration " + integration);
      }
    }
    return new Offer(id, category, name, cost, requiredMod,
        Collections.unmodifiableMap(variants), integration);
  }

  private static String string(JsonObject object, String field, String fallback) {
    // An absent field keeps the fallback, while an explicit JSON null gives null, so "name": null
    // clears an inherited name.
    return !object.has(field) ? fallback
        : object.get(field).isJsonNull() ? null : object.get(field).getAsString();
  }

  /**
   * Every section is written with inheritDefaults false and catalog version 4, so the output lists
   * every offer explicitly. enabled mirrors membership in weights, and blue and yellow also get
   * the configured weight or the catalog weight.
   */
  private static JsonObject snapshot(MinecraftServer server, Map<ParcelKind, Pool> pools) {
    JsonObject root = new JsonObject();
    root.addProperty("schemaVersion", 1);
    class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
    for (ParcelKind kind : ParcelKind.values()) {
      Pool pool = pools.get(kind);
      JsonObject section = new JsonObject();
      section.addProperty("inheritDefaults", false);
      section.addProperty("catalogVersion", 4);
      JsonArray offers = new JsonArray();
      if (kind != ParcelKind.STARTER) {
        section.addProperty("offerCount", pool.offerCount());
      }
      for (Offer offer : pool.available().values()) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", offer.id());
        entry.addProperty("enabled", pool.weights().containsKey(offer.id()));
        if (kind != ParcelKind.STARTER) {
          entry.addProperty("weight",
              pool.weights().getOrDefault(offer.id(), RewardCatalog.weight(kind, offer)));
        }
        entry.addProperty("category", offer.category());
        entry.addProperty("cost", offer.cost());
        if (offer.name() != null) {
          entry.addProperty("name", offer.name());
        }
        if (offer.requiredMod() != null) {
          entry.addProperty("required_mod", offer.requiredMod());
        }
        if (offer.integration() != null) {
          entry.addProperty("integration", offer.integration());
        }
        JsonArray variants = new JsonArray();
        offer.variants().forEach((variant, stacks) -> {
          JsonObject recipe = new JsonObject();
          recipe.addProperty("id", variant);
          JsonArray items = new JsonArray();
          for (class_1799 stack : stacks) {
            // Each stack is encoded with the standard stack codec; only its id, count and
            // components are kept, in the item, count and components shape that compile reads
            // back.
            JsonObject natural = class_1799.field_24671.encodeStart(ops, stack)
                .getOrThrow().getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("item", natural.get("id").getAsString());
            item.addProperty("count", stack.method_7947());
            if (natural.has("components")) {
              item.add("components", natural.get("components"));
            }
            items.add(item);
          }
          recipe.add("items", items);
          variants.add(recipe);
        });
        // Output is flattened to the most compact shape compile accepts. One variant with one
        // stack puts item, count and components on the entry itself, one variant with several
        // stacks uses items, and several variants use a variants array.
        if (variants.size() == 1) {
          JsonObject recipe = variants.get(0).getAsJsonObject();
          String variant = recipe.get("id").getAsString();
          entry.addProperty("variant", variant);
          JsonArray stacks = recipe.getAsJsonArray("items");
          if (stacks.size() == 1) {
            stacks.get(0).getAsJsonObject().entrySet().forEach(field -> entry.add(field.getKey(), field.getValue()));
          } else {
            entry.add("items", stacks);
          }
        } else {
          entry.add("variants", variants);
        }
        offers.add(entry);
      }
      section.add("offers", offers);
      root.add(kind.name().toLowerCase(Locale.ROOT), section);
    }
    return root;
  }
}
