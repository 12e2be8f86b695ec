// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ScreenHandler: a menu's slots, synced properties, clicks and quick moves.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
	private final class_3917<?> type;
	public final int field_7763;
	public final class_2371<class_1735> field_7761 = class_2371.method_10211();
	private final List<class_3913> properties = new ArrayList<>();
	private class_1799 cursor = class_1799.field_8037;

	protected class_1703(class_3917<?> type, int syncId) {
		this.type = type;
		this.field_7763 = syncId;
	}

	public class_3917<?> method_17358() { return type; }

	protected class_1735 method_7621(class_1735 slot) {
		field_7761.add(slot);
		return slot;
	}

	protected void method_17360(class_3913 delegate) { properties.add(delegate); }

	protected static void method_17359(class_1263 inventory, int expected) {
		if (inventory.method_5439() < expected) throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expected);
	}

	protected static void method_17361(class_3913 data, int expected) {
		if (data.method_17389() < expected) throw new IllegalArgumentException("Container data count " + data.method_17389() + " is smaller than expected " + expected);
	}

	public class_1735 method_7611(int index) { return field_7761.get(index); }

	public abstract boolean method_7597(class_1657 player);

	public abstract class_1799 method_7601(class_1657 player, int index);

	public void method_7595(class_1657 player) {
		if (!cursor.method_7960()) {
			player.method_31548().method_7398(cursor);
			cursor = class_1799.field_8037;
		}
	}

	/**
	 * Empty here; Minecraft's version compares slots and properties with their tracked copies and
	 * sends changes to listeners.
	 */
	public void method_7623() {
	}

	/** A click: PICKUP moves between the cursor and the slot, QUICK_MOVE shift-moves the slot. */
	public void method_7593(int index, int button, class_1713 type, class_1657 player) {
		// Ignores out-of-range indexes, including the click outside the window that Minecraft uses
		// to drop the cursor stack.
		if (index < 0 || index >= field_7761.size()) return;
		class_1735 slot = field_7761.get(index);
		// Only PICKUP and QUICK_MOVE take effect; field_7791 and other action types do nothing
		// here, unlike Minecraft.
		if (type == class_1713.field_7794) {
			method_7601(player, index);
		} else if (type == class_1713.field_7790) {
			class_1799 held = slot.method_7677();
			if (cursor.method_7960()) {
				if (!held.method_7960() && slot.method_7674(player)) {
					cursor = slot.method_7671(button == 0 ? held.method_7947() : (held.method_7947() + 1) / 2);
					slot.method_7667(player, cursor);
				}
			} else if (slot.method_7680(cursor)) {
				if (held.method_7960()) {
					int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor));
					slot.method_53512(cursor.method_7971(amount));
				} else if (class_1799.method_31577(held, cursor)) {
					int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(held) - held.method_7947());
					held.method_7933(amount);
					cursor.method_7934(amount);
					slot.method_7668();
				}
			}
		}
		method_7623();
	}

	/** Moves the stack into slots start..end-1, first onto matching stacks, then into empty ones. */
	protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
			for (int i = fromLast ? end - 1 : start; fromLast ? i >= start : i < end; i += fromLast ? -1 : 1) {
				if (stack.method_7960()) break;
				class_1735 slot = field_7761.get(i);
				class_1799 target = slot.method_7677();
				if (pass == 0 && !target.method_7960() && class_1799.method_31577(stack, target)) {
					int amount = Math.min(stack.method_7947(), slot.method_7676(target) - target.method_7947());
					if (amount > 0) {
						target.method_7933(amount);
						stack.method_7934(amount);
						slot.method_7668();
						moved = true;
					}
				} else if (pass == 1 && target.method_7960() && slot.method_7680(stack)) {
					slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
					moved = true;
				}
			}
		}
		return moved;
	}

	public static int method_7608(class_2586 entity) {
		return entity instanceof class_1263 inventory ? method_7618(inventory) : 0;
	}

	public static int method_7618(class_1263 inventory) {
		float fill = 0;
		for (int i = 0; i < inventory.method_5439(); i++) {
			class_1799 stack = inventory.method_5438(i);
			if (!stack.method_7960()) fill += (float) stack.method_7947() / Math.min(inventory.method_5444(), stack.method_7914());
		}
		return inventory.method_5439() == 0 ? 0 : (int) Math.floor(fill / inventory.method_5439() * 14.0F) + (fill > 0 ? 1 : 0);
	}
}
