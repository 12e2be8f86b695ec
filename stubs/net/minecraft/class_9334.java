// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DataComponentTypes: the vanilla components the mod reads or sets.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9334 {
	public static final class_9331<Integer> field_50071 = register("max_stack_size", class_9331.<Integer>method_57873().method_57881(Codec.intRange(1, 99)).method_57882(class_9135.field_48550).method_57880());
	public static final class_9331<class_4174> field_50075 = register("food", class_9331.<class_4174>method_57873().method_57880());
	public static final class_9331<class_9288> field_49622 = register("container", class_9331.<class_9288>method_57873().method_57881(class_9288.CODEC).method_57882(class_9288.PACKET_CODEC).method_57880());

	private static <T> class_9331<T> register(String name, class_9331<T> type) {
		return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(name), type);
	}
}
