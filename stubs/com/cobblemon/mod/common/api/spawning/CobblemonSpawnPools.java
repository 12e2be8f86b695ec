// Stand-in for Cobblemon's spawn pools, written from the mod's needs (not from Cobblemon's source).
// The world spawn pool: each spawn is a species name and a bucket (common, uncommon, rare or
// ultra-rare), read from the classpath resources data/cobblemon/spawn_pool_world/*.json, each of
// the form {"spawns": [{"pokemon": "pidgey", "bucket": "common"}]}.
package com.cobblemon.mod.common.api.spawning;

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

public final class CobblemonSpawnPools {
	public static final SpawnPool WORLD_SPAWN_POOL = SpawnPool.load("data/cobblemon/spawn_pool_world");

	private CobblemonSpawnPools() {
	}

	public static final class SpawnPool {
		private final List<SpawnDetail> details;

		private SpawnPool(List<SpawnDetail> details) {
			this.details = Collections.unmodifiableList(details);
		}

		public List<SpawnDetail> getDetails() {
			return details;
		}

		/** Every *.json in the folder, on every classpath root (directory or jar), in file name order per root. */
		private static SpawnPool load(String folder) {
			List<SpawnDetail> details = new ArrayList<>();
			try {
				for (URL url : Collections.list(CobblemonSpawnPools.class.getClassLoader().getResources(folder))) {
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
								details.add(new SpawnDetail(spawn.getAsJsonObject().get("pokemon").getAsString(), spawn.getAsJsonObject().get("bucket").getAsString()));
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

	/** One spawn: the species name as written in the data ("pidgey") and its bucket name. */
	public static final class SpawnDetail {
		private final String species;
		private final String bucket;

		public SpawnDetail(String species, String bucket) {
			this.species = species;
			this.bucket = bucket;
		}

		public String getSpecies() {
			return species;
		}

		public String getBucket() {
			return bucket;
		}
	}
}
