// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// LivingEntity: hands, equipment, status effects and item use.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
	private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
	private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
	private class_1268 activeHand;
	private int useTicks;
	public float field_6220;
	public float field_6283;

	protected class_1309(class_1937 world) {
		super(world);
	}

	public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

	public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

	public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }

	public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

	public class_1306 method_6068() { return class_1306.field_6183; }

	public boolean method_6128() { return false; }

	public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

	public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

	/** Starts using the item in the hand; the stand-in's tick counts the use time. */
	public void method_6019(class_1268 hand) {
		activeHand = hand;
		useTicks = 0;
	}

	public boolean method_6115() { return activeHand != null && !method_5998(activeHand).method_7960(); }

	public class_1268 method_6058() { return activeHand == null ? class_1268.field_5808 : activeHand; }

	public class_1799 method_6030() { return method_6115() ? method_5998(activeHand) : class_1799.field_8037; }

	public int method_6048() { return method_6115() ? useTicks : 0; }

	public void method_6075() {
		activeHand = null;
		useTicks = 0;
	}

	/** One tick of item use: the item's usage tick, then its finish once its use time is over. */
	public void tickActiveItem() {
		if (!method_6115()) return;
		class_1799 stack = method_6030();
		useTicks++;
		int max = stack.method_7909().method_7881(stack, this);
		stack.method_7909().method_7852(method_37908(), this, stack, max - useTicks);
		if (max > 0 && useTicks >= max) {
			class_1268 hand = activeHand;
			method_6075();
			method_6122(hand, stack.method_7909().method_7861(stack, method_37908(), this));
		}
	}

	public boolean method_6092(class_1293 effect) {
		class_1293 old = effects.get(effect.method_5579());
		// Replaces the old instance only on a higher amplifier, or an equal one with a longer
		// duration, unlike Minecraft, which upgrades the existing instance and can keep a weaker,
		// longer effect hidden beneath it.
		if (old != null && (old.method_5578() > effect.method_5578() || old.method_5578() == effect.method_5578() && old.method_5584() >= effect.method_5584())) return false;
		effects.put(effect.method_5579(), effect);
		return true;
	}

	public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

	public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

	/** Eats a food: the stack shrinks by one. */
	public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
		// Shrinks the stack even for creative players, unlike Minecraft, which skips the decrement
		// in creative.
		stack.method_7934(1);
		return stack;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		tickActiveItem();
		effects.values().removeIf(effect -> !effect.tick(this));
	}
}
