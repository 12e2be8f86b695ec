// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Item.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
	private final class_9323 components = new class_9323();
	private final int maxCount;

	public class_1792(class_1793 settings) {
		this.maxCount = settings.maxCount;
		components.values.putAll(settings.components);
		if (settings.food != null) components.values.put(class_9334.field_50075, settings.food);
	}

	@Override public class_1792 method_8389() { return this; }

	public class_9323 method_57347() { return components; }

	public int method_7882() { return maxCount; }

	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		class_4174 food = stack.method_57824(class_9334.field_50075);
		if (food != null && user.method_7332(food.comp_2493())) {
			user.method_6019(hand);
			return class_1271.method_22428(stack);
		}
		return class_1271.method_22430(stack);
	}

	public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		class_4174 food = stack.method_57824(class_9334.field_50075);
		return food != null ? user.method_18866(world, stack, food) : stack;
	}

	/**
	 * Any food gives a fixed use time of 32 ticks in this stub, while Minecraft takes the eating
	 * time from the food component.
	 */
	public class_1839 method_7853(class_1799 stack) { return stack.method_57826(class_9334.field_50075) ? class_1839.field_8950 : class_1839.field_8952; }

	public int method_7881(class_1799 stack, class_1309 user) { return stack.method_57826(class_9334.field_50075) ? 32 : 0; }

	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
	}

	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
	}

	public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
	}

	@Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

	/** Item.Settings. */
	public static class class_1793 {
		int maxCount = 64;
		class_4174 food;
		final java.util.Map<class_9331<?>, Object> components = new java.util.LinkedHashMap<>();

		public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }

		public class_1793 method_19265(class_4174 food) { this.food = food; return this; }

		public <T> class_1793 method_57349(class_9331<T> type, T value) { components.put(type, value); return this; }
	}

	/** Item.TooltipContext. */
	public interface class_9635 {
	}
}
