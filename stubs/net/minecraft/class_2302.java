// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// CropBlock: ages 0 to 7, mature at 7.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2302 extends class_2261 {
	public static final class_2758 field_10835 = class_2741.field_12556;
	private final class_1935 seeds;

	public class_2302(class_2251 settings, class_1935 seeds) {
		super(settings);
		this.seeds = seeds;
	}

	@Override
	public MapCodec<? extends class_2302> method_53969() { return method_54094(s -> new class_2302(s, null)); }

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10835); }

	public int method_9827() { return 7; }

	public boolean method_9825(class_2680 state) { return state.method_11654(field_10835) >= method_9827(); }

	public class_2680 method_9828(int age) { return method_9564().method_11657(field_10835, age); }

	/**
	 * The game's crop takes only settings and picks its seeds item, wheat seeds by default; here
	 * seeds come from the constructor, or the block's own stack when null.
	 */
	@Override public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) { return seeds == null ? super.method_9574(world, pos, state) : new class_1799(seeds); }
}
