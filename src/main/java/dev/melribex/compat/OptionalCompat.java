/*
 * Defines a mod id and, by default, reports loaded from Fabric's loader.
 */
package dev.melribex.compat;

import net.fabricmc.loader.api.FabricLoader;

public interface OptionalCompat {
    String modId();
    default boolean loaded() { return FabricLoader.getInstance().isModLoaded(modId()); }
}
