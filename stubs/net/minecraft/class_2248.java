// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Block: its states, placement and breaking.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

public class class_2248 extends class_4970 implements class_1935 {
	protected final class_2689<class_2248, class_2680> field_10647;
	private class_2680 defaultState;

	public class_2248(class_2251 settings) {
		super(settings);
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
		method_9515(builder);
		field_10647 = builder.method_11668();
		defaultState = field_10647.method_11664();
	}

	@Override
	protected MapCodec<? extends class_2248> method_53969() {
		return method_54094(class_2248::new);
	}

	/** A codec of the block itself, built from its settings. */
	public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
		return RecordCodecBuilder.mapCodec(instance -> instance.group(com.mojang.serialization.Codec.STRING.optionalFieldOf("settings", "").forGetter(block -> "")).apply(instance, ignored -> factory.apply(class_2251.method_9637())));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
	}

	public final class_2680 method_9564() { return defaultState; }

	protected final void method_9590(class_2680 state) { defaultState = state; }

	public class_2680 method_9605(class_1750 context) { return method_9564(); }

	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
	}

	/**
	 * Returns the state with no side effects, whereas the game spawns break particles and emits a
	 * game event here.
	 */
	public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { return state; }

	public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool) {
		// Only drops the loot here, whereas the game also counts the mined-block statistic, adds
		// hunger exhaustion and drops nothing when the tile-drops game rule is off.
		if (!world.field_9236) method_9609(state, (class_3218) world, pos, blockEntity, player, tool).forEach(stack -> class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
	}

	public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
		class_8567.class_8568 builder = new class_8567.class_8568(world).method_51874(class_181.field_24424, class_243.method_24953(pos)).method_51874(class_181.field_1229, tool).method_51877(class_181.field_1226, entity).method_51877(class_181.field_1228, blockEntity);
		return state.method_26204().method_9560(state, builder);
	}

	/**
	 * Always true here, whereas the game hides a face that an opaque neighbour covers.
	 */
	public static boolean method_9607(class_2680 state, class_1922 world, class_2338 pos, class_2350 side, class_2338 otherPos) { return true; }

	public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) { return new class_1799(this); }

	@Override
	public class_1792 method_8389() {
		class_1792 item = class_1747.BLOCK_ITEMS.get(this);
		return item == null ? class_1802.field_8162 : item;
	}

	protected static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new class_265(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
	}

	@Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
