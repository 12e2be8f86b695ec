// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ResourceManager: the stand-in's serves data/ (or assets/) from every classpath root, the mod's
// own resources and the stand-in Cobblemon's.
package net.minecraft;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * This stub reads the classpath instead of Minecraft's loaded resource packs: it scans each
 * directory or jar that holds the root folder. When two roots hold the same id, the later one
 * replaces the earlier in the sorted map, and paths for which method_12829 gives null are skipped.
 */
public interface class_3300 {
	Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);

	Optional<class_3298> method_14486(class_2960 id);

	default class_3298 getResourceOrThrow(class_2960 id) throws java.io.FileNotFoundException { return method_14486(id).orElseThrow(() -> new java.io.FileNotFoundException(id.toString())); }

	final class ClasspathResources implements class_3300 {
		private final String root;

		public ClasspathResources(String root) {
			this.root = root;
		}

		@Override
		public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowed) {
			Map<class_2960, class_3298> found = new TreeMap<>();
			try {
				Enumeration<URL> roots = getClass().getClassLoader().getResources(root);
				while (roots.hasMoreElements()) {
					URI uri = roots.nextElement().toURI();
					if (uri.getScheme().equals("jar")) {
						FileSystem fs;
						try { fs = FileSystems.newFileSystem(uri, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException ex) { fs = FileSystems.getFileSystem(uri); }
						collect(fs.getPath(root), startingPath, allowed, found);
					} else collect(Path.of(uri), startingPath, allowed, found);
				}
			} catch (IOException | java.net.URISyntaxException ex) {
				throw new IllegalStateException("Cannot list resources", ex);
			}
			return found;
		}

		private static void collect(Path base, String startingPath, Predicate<class_2960> allowed, Map<class_2960, class_3298> found) throws IOException {
			if (!Files.isDirectory(base)) return;
			try (Stream<Path> namespaces = Files.list(base)) {
				for (Path namespace : namespaces.toList()) {
					Path start = namespace.resolve(startingPath);
					if (!Files.isDirectory(start)) continue;
					try (Stream<Path> files = Files.walk(start)) {
						for (Path file : files.filter(Files::isRegularFile).toList()) {
							String path = namespace.relativize(file).toString().replace('\\', '/');
							class_2960 id = class_2960.method_12829(namespace.getFileName().toString().replace("/", "") + ":" + path);
							if (id != null && allowed.test(id)) found.put(id, new class_3298(file));
						}
					}
				}
			}
		}

		@Override
		public Optional<class_3298> method_14486(class_2960 id) {
			URL url = getClass().getClassLoader().getResource(root + "/" + id.method_12836() + "/" + id.method_12832());
			if (url == null) return Optional.empty();
			try {
				return Optional.of(new class_3298(Path.of(url.toURI())));
			} catch (Exception ex) {
				return Optional.of(new class_3298(url));
			}
		}
	}
}
