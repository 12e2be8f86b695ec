// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Equipment: an item worn in a slot.
package net.minecraft;

public interface class_5151 {
	class_1304 method_7685();

	default class_1271<class_1799> method_48576(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		class_1304 slot = method_7685();
		class_1799 worn = user.method_6118(slot);
		if (!worn.method_7960() && class_1799.method_31577(worn, stack)) return class_1271.method_22431(stack);
		user.method_5673(slot, stack.method_7972());
		return class_1271.method_29237(worn.method_7960() ? class_1799.field_8037 : worn.method_7972(), world.field_9236);
	}
}
