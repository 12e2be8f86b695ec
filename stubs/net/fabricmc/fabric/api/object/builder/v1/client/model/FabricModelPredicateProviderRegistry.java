// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.object.builder.v1.client.model;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6395;

import java.util.HashMap;
import java.util.Map;

public final class FabricModelPredicateProviderRegistry {
	private static final Map<class_1792, Map<class_2960, class_6395>> PROVIDERS = new HashMap<>();

	/**
	 * Only stores the provider; Fabric adds it to the game's item model predicates.
	 */
	public static void register(class_1792 item, class_2960 id, class_6395 provider) { PROVIDERS.computeIfAbsent(item, key -> new HashMap<>()).put(id, provider); }
}
