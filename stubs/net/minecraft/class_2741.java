// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Properties: the shared block-state properties.
package net.minecraft;

public final class class_2741 {
	public static final class_2753 field_12481 = class_2753.method_11845("facing", class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039);
	public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
	public static final class_2746 field_12548 = class_2746.method_11825("lit");
	public static final class_2746 field_28716 = class_2746.method_11825("berries");
	public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3);
	public static final class_2758 field_12556 = class_2758.method_11867("age", 0, 7);
}
