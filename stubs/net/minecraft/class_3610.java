// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// FluidState: the stand-in has no fluids, so every state is empty and becomes air.
package net.minecraft;

public final class class_3610 {
	static final class_3610 EMPTY = new class_3610();

	public class_2680 method_15759() { return class_2246.field_10124.method_9564(); }
}
