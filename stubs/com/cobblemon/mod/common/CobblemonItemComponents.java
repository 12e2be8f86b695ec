// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The item components the mod's offers name.
package com.cobblemon.mod.common;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public final class CobblemonItemComponents {
	public static final class_9331<TMMove> TM_MOVE = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("cobblemon", "tm_move"),
			class_9331.<TMMove>method_57873().method_57881(RecordCodecBuilder.create(i -> i.group(Codec.STRING.fieldOf("move").forGetter(TMMove::move)).apply(i, TMMove::new)))
					.method_57882(class_9135.field_48554.method_56432(TMMove::new, TMMove::move)).method_57880());

	/** The move a technical machine teaches. */
	public record TMMove(String move) {
	}
}
