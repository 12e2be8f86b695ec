// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_3222;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Cobblemon {
	public static final Cobblemon INSTANCE = new Cobblemon();
	private PokemonStoreManager storage = new PokemonStoreManager();
	private final PlayerDataManager playerData = new PlayerDataManager();
	private final Config config = new Config();

	private Cobblemon() {
		// Parties and PCs belong to the world: a new server starts without them.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> storage = new PokemonStoreManager());
	}

	public PokemonStoreManager getStorage() { return storage; }

	public PlayerDataManager getPlayerDataManager() { return playerData; }

	public Config getConfig() { return config; }

	public static final class PlayerDataManager {
		private final Map<UUID, PokedexManager> pokedex = new HashMap<>();

		public PokedexManager getPokedexData(class_3222 player) { return pokedex.computeIfAbsent(player.method_5667(), id -> new PokedexManager()); }
	}

	public static final class Config {
		/**
		 * The chance is fixed at 0.025 and never loaded here, unlike Cobblemon, which reads its
		 * config from a file.
		 */
		private float appleLeftoversChance = 0.025F;

		public float getAppleLeftoversChance() { return appleLeftoversChance; }
	}
}
