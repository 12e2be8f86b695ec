// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockRenderManager: a block state's model is models/block/<block> of its namespace; draws nothing.
package net.minecraft;

public class class_776 {
	private final class_778 renderer = new class_778();

	public class_1087 method_3349(class_2680 state) {
		class_2960 block = class_7923.field_41175.method_10221(state.method_26204());
		return class_310.method_1551().method_1554().getModel(class_2960.method_60655(block.method_12836(), "block/" + block.method_12832()));
	}

	public class_778 method_3350() { return renderer; }

	public void method_3355(class_2680 state, class_2338 pos, class_1922 world, class_4587 matrices, class_4588 consumer, boolean cull, class_5819 random) {
	}
}
