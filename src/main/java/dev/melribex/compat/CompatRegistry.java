/*
 * Answers whether an optional mod counts as available, preferring a registered OptionalCompat with
 * that id over a direct Fabric loader check.
 */
package dev.melribex.compat;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class CompatRegistry {
    private static final List<OptionalCompat> ADDONS = List.of(
            new PokeNavCompat(),
            new RCTCompat(),
            new CobblemonCardsCompat());

    private CompatRegistry() {}

    public static boolean available(String mod) {
        // A null or blank id means no requirement, so it is treated as available.
        if (mod == null || mod.isBlank()) return true;
        return ADDONS.stream()
                .filter(c -> c.modId().equals(mod))
                .findFirst()
                .map(OptionalCompat::loaded)
                .orElseGet(() -> FabricLoader.getInstance().isModLoaded(mod));
    }
}
