// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SidedInventory: the slots a hopper sees from each side.
package net.minecraft;

public interface class_1278 extends class_1263 {
	int[] method_5494(class_2350 side);

	boolean method_5492(int slot, class_1799 stack, class_2350 side);

	boolean method_5493(int slot, class_1799 stack, class_2350 side);
}
