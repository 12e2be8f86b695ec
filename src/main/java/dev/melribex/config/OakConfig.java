/*
 * Holds the general package settings as an immutable record whose compact constructor enforces
 * every range, so no out-of-range instance can exist. load first reads general.jsonc in
 * ConfigFiles.directory(). If that is missing it reads the legacy file in the Fabric config
 * directory, and if both are missing it uses DEFAULT. It then writes or repairs general.jsonc and
 * archives the legacy file. Only during startup are failures caught: the file is passed to
 * ConfigFiles.recover and DEFAULT is returned. At other times the error reaches the caller.
 */
package dev.melribex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public record OakConfig(int points, boolean automaticGrant, boolean keepPackageOnDeath, boolean bindToOwner, int openingDurationMs, int sessionTimeoutSeconds, int droppedItemProtectionSeconds) {
	public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * These values match the fallback arguments used in parse.
	 */
	public static final OakConfig DEFAULT = new OakConfig(15, true, true, true, 1_100, 600, 30);
	public OakConfig {
		// These are the same ranges parse passes to ConfigFiles.integer.
		if (points < 1 || points > 10_000 || openingDurationMs < 800 || openingDurationMs > 1_400 || sessionTimeoutSeconds < 30 || sessionTimeoutSeconds > 3_600 || droppedItemProtectionSeconds < 0 || droppedItemProtectionSeconds > 300) {
			throw new IllegalArgumentException("Invalid Oak Package configuration; consult config documentation");
		}
	}

	public static OakConfig load() throws IOException {
		return load(false);
	}

	public static OakConfig load(boolean startup) throws IOException {
		return load(ConfigFiles.directory().resolve("general.jsonc"), FabricLoader.getInstance().getConfigDir().resolve("cobblemon_oak_package.json"), startup);
	}

	/**
	 * With startup false, any read, parse or write error is rethrown unchanged; with startup true
	 * it ends in DEFAULT.
	 */
	static OakConfig load(Path file, Path legacy, boolean startup) throws IOException {
		try {
			return load(file, legacy);
		} catch (IOException | RuntimeException ex) {
			if (!startup) throw ex;
			// The recovery payload is the DEFAULT settings plus schemaVersion 1.
			JsonObject json = GSON.toJsonTree(DEFAULT).getAsJsonObject();
			json.addProperty("schemaVersion", 1);
			// The legacy file is archived only when recover returns true and the legacy file
			// exists. A failed archive is only reported through warning, so DEFAULT is still
			// returned.
			if (ConfigFiles.recover(file, json, "// OAK PACKAGE — GENERAL SETTINGS\n// Edit on the server, save as UTF-8, then /melribex reload.\n// points: budget per parcel (1–10000).\n// automaticGrant: give one starter parcel per player/world (true/false).\n// keepPackageOnDeath: keep parcels on death (true/false).\n// bindToOwner: restrict parcels to their recipient (true/false).\n// openingDurationMs: opening animation (800–1400 ms).\n// sessionTimeoutSeconds: open-screen expiry (30–3600 s).\n// droppedItemProtectionSeconds: exclusive overflow pickup (0–300 s).\n// Use unquoted numbers/booleans. Leave schemaVersion at 1.\n", ex) && legacy != null && Files.exists(legacy)) {
				try {
					ConfigFiles.archive(legacy);
				} catch (IOException archive) {
					ConfigFiles.warning(legacy, archive.getMessage());
				}
			}
			return DEFAULT;
		}
	}

	static OakConfig load(Path path) throws IOException {
		return load(path, null);
	}

	static OakConfig load(Path file, Path legacy) throws IOException {
		// general.jsonc wins over the legacy file even when both exist. If neither exists, source
		// is empty and config is DEFAULT.
		Path input = Files.exists(file) ? file : legacy != null && Files.exists(legacy) ? legacy : null;
		JsonObject source = input == null ? new JsonObject() : ConfigFiles.read(input);
		OakConfig config = input == null ? DEFAULT : parse(source, input);
		JsonObject json = GSON.toJsonTree(config).getAsJsonObject();
		json.addProperty("schemaVersion", 1);
		// When only the legacy file was read, its values are written into the new file, which
		// migrates them.
		if (!Files.exists(file)) {
			ConfigFiles.writeNew(file, json, "// OAK PACKAGE — GENERAL SETTINGS\n// Edit on the server, save as UTF-8, then /melribex reload.\n// points: budget per parcel (1–10000).\n// automaticGrant: give one starter parcel per player/world (true/false).\n// keepPackageOnDeath: keep parcels on death (true/false).\n// bindToOwner: restrict parcels to their recipient (true/false).\n// openingDurationMs: opening animation (800–1400 ms).\n// sessionTimeoutSeconds: open-screen expiry (30–3600 s).\n// droppedItemProtectionSeconds: exclusive overflow pickup (0–300 s).\n// Use unquoted numbers/booleans. Leave schemaVersion at 1.\n");
		} else if (!source.keySet().containsAll(json.keySet())) {
			ConfigFiles.repair(file, json, "// OAK PACKAGE — GENERAL SETTINGS\n// Edit on the server, save as UTF-8, then /melribex reload.\n// points: budget per parcel (1–10000).\n// automaticGrant: give one starter parcel per player/world (true/false).\n// keepPackageOnDeath: keep parcels on death (true/false).\n// bindToOwner: restrict parcels to their recipient (true/false).\n// openingDurationMs: opening animation (800–1400 ms).\n// sessionTimeoutSeconds: open-screen expiry (30–3600 s).\n// droppedItemProtectionSeconds: exclusive overflow pickup (0–300 s).\n// Use unquoted numbers/booleans. Leave schemaVersion at 1.\n");
		}
		// The legacy file is archived whenever it still exists, including when general.jsonc was
		// the file read, and only after the new file has been handled.
		if (legacy != null && Files.exists(legacy)) ConfigFiles.archive(legacy);
		return config;
	}

	/**
	 * Any RuntimeException, including the constructor's range IllegalArgumentException, is
	 * rewrapped as an IOException prefixed with the file path.
	 */
	private static OakConfig parse(JsonObject json, Path file) throws IOException {
		try {
			ConfigFiles.keys(json, Set.of("schemaVersion", "points", "automaticGrant", "keepPackageOnDeath", "bindToOwner", "openingDurationMs", "sessionTimeoutSeconds", "droppedItemProtectionSeconds"));
			ConfigFiles.integer(json, "schemaVersion", 1, 1, 1);
			return new OakConfig(
					ConfigFiles.integer(json, "points", 15, 1, 10_000),
					ConfigFiles.bool(json, "automaticGrant", true),
					ConfigFiles.bool(json, "keepPackageOnDeath", true),
					ConfigFiles.bool(json, "bindToOwner", true),
					ConfigFiles.integer(json, "openingDurationMs", 1_100, 800, 1_400),
					ConfigFiles.integer(json, "sessionTimeoutSeconds", 600, 30, 3_600),
					ConfigFiles.integer(json, "droppedItemProtectionSeconds", 30, 0, 300));
		} catch (RuntimeException ex) {
			throw new IOException(file + " : " + ex.getMessage(), ex);
		}
	}
}
