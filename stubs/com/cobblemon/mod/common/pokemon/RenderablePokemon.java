// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_1799;

import java.util.Set;

public record RenderablePokemon(Species species, Set<String> aspects, class_1799 itemStack) {
}
