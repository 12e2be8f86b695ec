// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SoundEvents.
package net.minecraft;

public final class class_3417 {
	public static final class_3414 field_20613 = class_3414.method_47908(class_2960.method_60656("entity.generic.drink"));
}
