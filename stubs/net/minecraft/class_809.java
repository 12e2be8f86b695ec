// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ModelTransformation: every display transformation is the identity in the stand-in.
package net.minecraft;

public class class_809 {
	public final class_804 field_4300 = class_804.field_4284;

	public class_804 method_3503(class_811 mode) { return mode == class_811.field_4317 ? field_4300 : class_804.field_4284; }
}
