// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemScatterer: drops stacks into the world as item entities.
package net.minecraft;

public final class class_1264 {
	public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
		for (int i = 0; i < inventory.method_5439(); i++) method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, inventory.method_5438(i));
	}

	public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
		if (!stack.method_7960()) world.method_8649(new class_1542(world, x, y, z, stack.method_7972()));
	}
}
