// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.abilities;

public record Ability(String name) {
	public String getName() { return name; }
}
