// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockItem: places its block.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
	static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();
	private final class_2248 block;

	public class_1747(class_2248 block, class_1793 settings) {
		super(settings);
		this.block = block;
		BLOCK_ITEMS.put(block, this);
	}

	/** Places the block where the context points, then runs the block's placement hook. */
	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1750 placement = new class_1750(context);
		class_1937 world = placement.method_8045();
		class_2338 pos = placement.method_8037();
		if (!world.method_8320(pos).method_26215()) return class_1269.field_5814;
		class_2680 state = block.method_9605(placement);
		if (state == null || !world.method_8652(pos, state, 11)) return class_1269.field_5814;
		class_1799 stack = placement.method_8041();
		block.method_9567(world, pos, state, placement.method_8036(), stack);
		if (placement.method_8036() == null || !placement.method_8036().method_7337()) stack.method_7934(1);
		return class_1269.method_29236(world.field_9236);
	}
}
