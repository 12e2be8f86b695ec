// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SimpleInventory.
package net.minecraft;

public class class_1277 implements class_1263 {
	private final class_2371<class_1799> stacks;

	public class_1277(int size) {
		stacks = class_2371.method_10213(size, class_1799.field_8037);
	}

	@Override public int method_5439() { return stacks.size(); }

	@Override public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }

	@Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037; }

	@Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(stacks, slot, amount); }

	@Override public class_1799 method_5441(int slot) { return class_1262.method_5428(stacks, slot); }

	@Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }

	/**
	 * Does nothing here, unlike Minecraft's SimpleInventory, which notifies its registered change
	 * listeners.
	 */
	@Override public void method_5431() {
	}

	@Override public boolean method_5443(class_1657 player) { return true; }
}
