package dev.melribex.server;

import java.util.List;

/**
 * The species research missions draw from, as resource identifier strings such as
 * "cobblemon:pidgey". rare is the part of species that spawns only in the rare or ultra-rare
 * buckets; the advanced tier favours it.
 */
public record ResearchPools(List<String> species, List<String> rare) {
	public int size() {
		return species.size();
	}

	public boolean contains(String id) {
		return species.contains(id);
	}
}
