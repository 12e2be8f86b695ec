// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// A berry bush: ages 0 to 5; using one at age 5 drops its berries and sets it back to age 3.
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
import net.minecraft.class_2758;
import net.minecraft.class_3965;

public class BerryBlock extends class_2248 {
	public static final Companion Companion = new Companion();
	private static final class_2758 AGE = class_2758.method_11867("age", 0, 5);
	private final java.util.function.Supplier<class_1792> berry;

	public BerryBlock(class_2251 settings, java.util.function.Supplier<class_1792> berry) {
		super(settings);
		this.berry = berry;
	}

	@Override protected MapCodec<? extends BerryBlock> method_53969() { return method_54094(s -> new BerryBlock(s, berry)); }

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(AGE); }

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		if (state.method_11654(AGE) < 5) return class_1269.field_5811;
		if (!world.field_9236) {
			// Each harvest drops two berries, and no random ticks grow the bush, unlike Cobblemon,
			// where bushes grow over time and yields vary.
			class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(berry.get(), 2));
			world.method_8652(pos, state.method_11657(AGE, 3), 2);
		}
		return class_1269.method_29236(world.field_9236);
	}

	public static final class Companion {
		public class_2758 getAGE() { return AGE; }
	}
}
