// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// Each player's party and PC.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PokemonStoreManager {
	/**
	 * These maps are never saved, unlike Cobblemon, which keeps parties and PCs across restarts.
	 */
	private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
	private final Map<UUID, PCStore> pcs = new HashMap<>();

	public PlayerPartyStore getParty(class_3222 player) { return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new); }

	public PCStore getPC(class_3222 player) { return pcs.computeIfAbsent(player.method_5667(), id -> new PCStore()); }
}
