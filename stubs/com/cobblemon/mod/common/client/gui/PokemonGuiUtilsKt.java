// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// Draws nothing in the stand-in.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import net.minecraft.class_4587;
import org.joml.Quaternionf;

/**
 * Takes the full profile-draw argument list and ignores each argument.
 */
public final class PokemonGuiUtilsKt {
	public static void drawProfilePokemon(RenderablePokemon pokemon, class_4587 matrices, Quaternionf rotation, PoseType poseType, FloatingState state, float partialTicks, float scale, ProfileTransformType transform,
			boolean applyProfileTransform, float red, float green, float blue, float alpha, float headYaw, float headPitch, int light) {
	}
}
