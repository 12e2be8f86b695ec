// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3264;

import java.util.EnumMap;
import java.util.Map;

public final class ResourceManagerHelper {
	private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

	private ResourceManagerHelper() {
	}

	public static ResourceManagerHelper get(class_3264 type) { return HELPERS.computeIfAbsent(type, key -> new ResourceManagerHelper()); }

	/**
	 * Drops the listener, so it never runs; Fabric calls it on each resource reload.
	 */
	public void registerReloadListener(SimpleSynchronousResourceReloadListener listener) { }
}
