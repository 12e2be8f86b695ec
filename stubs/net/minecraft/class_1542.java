// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemEntity: a stack lying in the world.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
	private class_1799 stack;
	private int pickupDelay;

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		super(world);
		method_5814(x, y, z);
		this.stack = stack;
	}

	public class_1799 method_6983() { return stack; }

	public int method_6985() { return pickupDelay; }

	public void method_6982(int ticks) { pickupDelay = ticks; }

	public void method_6988() { pickupDelay = 10; }

	public void method_6975() { pickupDelay = 0; }

	public void method_48349(UUID owner) { }

	@Override
	public void method_5773() {
		if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
	}
}
