// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The Pokémon models by species.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import net.minecraft.class_2960;

public final class VaryingModelRepository {
	public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

	private VaryingModelRepository() {
	}

	/**
	 * Always returns a new, partless model here, whereas Cobblemon returns the species' loaded
	 * model.
	 */
	public PosableModel getPoser(class_2960 species, FloatingState state) { return new PosableModel(); }

	public class_2960 getTextureNoSubstitute(class_2960 species, FloatingState state) { return class_2960.method_60655(species.method_12836(), "textures/pokemon/" + species.method_12832() + ".png"); }
}
