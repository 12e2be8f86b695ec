// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The form of a Pokémon: the stand-in's species have one form, at scale 1.
package com.cobblemon.mod.common.pokemon;

public final class FormData {
	public float getBaseScale() { return 1F; }
}
