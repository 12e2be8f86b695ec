// Stand-in for Cobblemon's spawn pool, written from the mod's needs (not from Cobblemon's source).
// A pool of Pokémon spawns, each a species name and a bucket (common, uncommon, rare or ultra-rare),
// read from the cobblemon *.json files of a data folder on the classpath, each of the form
// {"spawns": [{"pokemon": "pidgey", "bucket": "common"}]}; a spawn without "pokemon" names no species.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class SpawnPool {
	private final List<SpawnDetail> details;

	private SpawnPool(List<SpawnDetail> details) {
		this.details = Collections.unmodifiableList(details);
	}

	public List<SpawnDetail> getDetails() {
		return details;
	}

	/** Every data/cobblemon/<folder>/*.json that the stand-in resource manager serves, in identifier order. */
	public static SpawnPool load(String folder) {
		List<SpawnDetail> details = new ArrayList<>();
		for (class_3298 file : new class_3300.ClasspathResources("data").method_14488(folder, id -> id.method_12836().equals("cobblemon") && id.method_12832().endsWith(".json")).values()) {
			// Gson's parser is lenient, so the files may start with a // comment.
			try (Reader reader = file.method_43039()) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				for (JsonElement spawn : json.getAsJsonArray("spawns"))
					details.add(new PokemonSpawnDetail(new PokemonProperties(spawn.getAsJsonObject().has("pokemon") ? spawn.getAsJsonObject().get("pokemon").getAsString() : null), new SpawnBucket(spawn.getAsJsonObject().get("bucket").getAsString())));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
		return new SpawnPool(details);
	}
}
