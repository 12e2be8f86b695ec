// Stand-in for Cobblemon's spawn pool, written from the mod's needs (not from Cobblemon's source).
// A pool of Pokémon spawns, each a species name and a bucket (common, uncommon, rare or ultra-rare),
// read from the *.json files of a classpath folder, each of the form
// {"spawns": [{"pokemon": "pidgey", "bucket": "common"}]}; a spawn without "pokemon" names no species.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class SpawnPool {
	private final List<SpawnDetail> details;

	private SpawnPool(List<SpawnDetail> details) {
		this.details = Collections.unmodifiableList(details);
	}

	public List<SpawnDetail> getDetails() {
		return details;
	}

	/** Every *.json in the folder, on every classpath root (directory or jar), in file name order per root. */
	public static SpawnPool load(String folder) {
		List<SpawnDetail> details = new ArrayList<>();
		try {
			for (URL url : Collections.list(SpawnPool.class.getClassLoader().getResources(folder))) {
				URI uri = url.toURI();
				Path dir;
				if (uri.getScheme().equals("jar")) {
					FileSystem fs;
					try { fs = FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ex) { fs = FileSystems.getFileSystem(uri); }
					dir = fs.provider().getPath(uri);
				} else {
					dir = Path.of(uri);
				}
				try (Stream<Path> files = Files.list(dir)) {
					for (Path file : files.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().toList()) {
						// Gson's parser is lenient, so the files may start with a // comment.
						JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
						for (JsonElement spawn : json.getAsJsonArray("spawns"))
							details.add(new PokemonSpawnDetail(new PokemonProperties(spawn.getAsJsonObject().has("pokemon") ? spawn.getAsJsonObject().get("pokemon").getAsString() : null), new SpawnBucket(spawn.getAsJsonObject().get("bucket").getAsString())));
					}
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		} catch (URISyntaxException ex) {
			throw new IllegalStateException(ex);
		}
		return new SpawnPool(details);
	}
}
