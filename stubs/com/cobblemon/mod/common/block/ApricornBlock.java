// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// An apricorn on a tree: ripe at age 3; using a ripe one drops its apricorn and resets the age.
package com.cobblemon.mod.common.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_3965;

public class ApricornBlock extends class_2248 {
	private final Apricorn apricorn;
	private final java.util.function.Supplier<class_1792> fruit;

	public ApricornBlock(class_2251 settings, Apricorn apricorn, java.util.function.Supplier<class_1792> fruit) {
		super(settings);
		this.apricorn = apricorn;
		this.fruit = fruit;
	}

	public Apricorn getApricorn() { return apricorn; }

	@Override protected MapCodec<? extends ApricornBlock> method_53969() { return method_54094(s -> new ApricornBlock(s, apricorn, fruit)); }

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// Nothing in this stub raises the age, unlike Cobblemon, where apricorns ripen on random
		// ticks, so a block set below 3 never becomes ripe.
		if (state.method_11654(class_2741.field_12497) < 3) return class_1269.field_5811;
		if (!world.field_9236) {
			class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(fruit.get()));
			world.method_8652(pos, state.method_11657(class_2741.field_12497, 0), 2);
		}
		return class_1269.method_29236(world.field_9236);
	}
}
