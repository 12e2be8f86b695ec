// Stand-in for Fabric Loader, written from the mod's call sites.
// The config folder is set by the host (host.Host); the loaded mods are a fixed set.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path configDir = Path.of(System.getProperty("oak.configDir", "run/config"));
	private final Set<String> mods = new HashSet<>(Set.of("minecraft", "fabricloader", "fabric-api", "cobblemon"));

	private FabricLoader() {
	}

	public static FabricLoader getInstance() { return INSTANCE; }

	public Path getConfigDir() { return configDir; }

	public void setConfigDir(Path configDir) { this.configDir = configDir; }

	public boolean isModLoaded(String id) { return mods.contains(id); }
}
