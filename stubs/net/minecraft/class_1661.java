// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerInventory: 36 main slots, armour and the off hand.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
	public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
	public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
	public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
	private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
	public final class_1657 field_7546;
	public int field_7545;

	public class_1661(class_1657 player) {
		this.field_7546 = player;
	}

	/** Each tick, every carried stack's item gets its inventory tick, as the game does. */
	public void method_7381() {
		// Marks a stack as selected only in the main list at field_7545, unlike Minecraft, which
		// compares the index alone.
		for (class_2371<class_1799> list : combined)
			for (int i = 0; i < list.size(); i++)
				if (!list.get(i).method_7960()) list.get(i).method_7909().method_7888(list.get(i), field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
	}

	public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }

	@Override public int method_5439() { return 41; }

	@Override public boolean method_5442() { return combined.stream().allMatch(list -> list.stream().allMatch(class_1799::method_7960)); }

	@Override public class_1799 method_5438(int slot) {
		for (class_2371<class_1799> list : combined) {
			if (slot < list.size()) return list.get(slot);
			slot -= list.size();
		}
		return class_1799.field_8037;
	}

	@Override public class_1799 method_5434(int slot, int amount) { class_1799 stack = method_5438(slot); return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount); }

	@Override public class_1799 method_5441(int slot) { class_1799 stack = method_5438(slot); method_5447(slot, class_1799.field_8037); return stack; }

	@Override public void method_5447(int slot, class_1799 stack) {
		for (class_2371<class_1799> list : combined) {
			if (slot < list.size()) { list.set(slot, stack); return; }
			slot -= list.size();
		}
	}

	@Override public void method_5431() {
	}

	@Override public boolean method_5443(class_1657 player) { return player == field_7546; }

	/** Inserts into matching stacks, then the first empty main slot; false if some is left. */
	public boolean method_7394(class_1799 stack) {
		// Searches only the 36 main slots, unlike Minecraft, which first tries the selected hotbar
		// stack and the off hand and puts damaged items straight into an empty slot.
		if (stack.method_7960()) return false;
		for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
			class_1799 slot = field_7547.get(i);
			if (!slot.method_7960() && class_1799.method_31577(slot, stack) && slot.method_7947() < slot.method_7914()) {
				int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
				slot.method_7933(moved);
				stack.method_7934(moved);
			}
		}
		for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
			if (field_7547.get(i).method_7960()) {
				field_7547.set(i, stack.method_7972());
				stack.method_7939(0);
			}
		}
		return stack.method_7960();
	}

	public void method_7398(class_1799 stack) {
		if (!method_7394(stack)) field_7546.method_7328(stack, false);
	}

	/** Drops every stack on death. */
	public void dropAll() {
		for (class_2371<class_1799> list : combined) {
			for (int i = 0; i < list.size(); i++) {
				class_1799 stack = list.get(i);
				if (!stack.method_7960()) {
					field_7546.method_7328(stack, true);
					list.set(i, class_1799.field_8037);
				}
			}
		}
	}
}
