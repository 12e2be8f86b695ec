// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TallPlantBlock: a block of two halves.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2320 extends class_2261 {
	public static final class_2754<class_2756> field_10929 = class_2741.field_12533;

	public class_2320(class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_10929, class_2756.field_12607));
	}

	@Override
	public MapCodec<? extends class_2320> method_53969() { return method_54094(class_2320::new); }

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10929); }

	/** Placed only where the block above is free. */
	@Override
	public class_2680 method_9605(class_1750 context) {
		class_2338 pos = context.method_8037();
		return pos.method_10264() < context.method_8045().method_31600() - 1 && context.method_8045().method_8320(pos.method_10084()).method_26215() ? super.method_9605(context) : null;
	}

	/** Only the lower half drops the block. */
	@Override
	protected java.util.List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
		return state.method_11654(field_10929) == class_2756.field_12607 ? super.method_9560(state, builder) : java.util.List.of();
	}

	/** Breaking one half removes the other. */
	@Override
	public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
		class_2338 other = state.method_11654(field_10929) == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
		if (!world.field_9236 && world.method_8320(other).method_27852(this)) world.method_8652(other, class_2246.field_10124.method_9564(), 35);
		return super.method_9576(world, pos, state, player);
	}
}
