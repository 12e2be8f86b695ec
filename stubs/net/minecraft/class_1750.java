// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemPlacementContext: where a block item places its block, and the way the player looks.
package net.minecraft;

public class class_1750 extends class_1838 {
	public class_1750(class_1838 context) {
		super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.hitResult());
	}

	/** The block beside the clicked face. */
	@Override
	public class_2338 method_8037() { return super.method_8037().method_10093(method_8038()); }

	/** The horizontal direction the player faces; the stand-in's players face north. */
	public class_2350 method_8042() { return class_2350.field_11043; }
}
