// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.client.storage;

public final class ClientStorageManager {
	private final ClientParty party = new ClientParty();

	public ClientParty getParty() { return party; }
}
