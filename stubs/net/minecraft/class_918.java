// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemRenderer: an item's model is models/item/<item> of its namespace; draws nothing.
package net.minecraft;

public class class_918 {
	public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
		class_2960 item = class_7923.field_41178.method_10221(stack.method_7909());
		return class_310.method_1551().method_1554().getModel(class_2960.method_60655(item.method_12836(), "item/" + item.method_12832()));
	}

	public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers, class_1937 world, int light, int overlay, int seed) {
	}

	public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 consumers, class_1937 world, int seed) {
	}

	public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers, int light, int overlay, class_1087 model) {
	}
}
