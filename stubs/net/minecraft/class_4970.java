// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// AbstractBlock: the hooks a block overrides, and its settings.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.List;

public abstract class class_4970 {
	/**
	 * The settings are ignored.
	 */
	protected class_4970(class_2251 settings) {
	}

	protected abstract MapCodec<? extends class_2248> method_53969();

	protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }

	protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }

	protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.FULL; }

	protected boolean method_9516(class_2680 state, class_10 type) { return true; }

	protected boolean method_9498(class_2680 state) { return false; }

	protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) { return 0; }

	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }

	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		if (!state.method_27852(newState.method_26204()) && state.method_26204() instanceof class_2343) world.method_8544(pos);
	}

	/** The block's drops: its own item unless the block names none. */
	protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
		// Minecraft reads the drops from the block's loot table instead.
		class_1792 item = ((class_2248) this).method_8389();
		return item == class_1802.field_8162 ? List.of() : List.of(new class_1799(item));
	}

	/** AbstractBlock.Settings. */
	public static class class_2251 {
		public static class_2251 method_9637() { return new class_2251(); }

		/**
		 * The strength, the sounds and whatever method_22488 sets are discarded, whereas
		 * Minecraft's settings keep them.
		 */
		public class_2251 method_9632(float strength) { return this; }

		public class_2251 method_9626(class_2498 sounds) { return this; }

		public class_2251 method_22488() { return this; }
	}
}
