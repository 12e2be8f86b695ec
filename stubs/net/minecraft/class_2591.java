// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockEntityType: the blocks its block entity belongs to.
package net.minecraft;

import java.util.Set;

public final class class_2591<T extends class_2586> {
	private final Set<class_2248> blocks;

	public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
		this.blocks = blocks;
	}

	public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }

	/** BlockEntityType.BlockEntityFactory. */
	@FunctionalInterface
	public interface class_5559<T extends class_2586> {
		T create(class_2338 pos, class_2680 state);
	}
}
