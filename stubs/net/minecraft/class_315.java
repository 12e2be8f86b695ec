// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// GameOptions: the key bindings and the few settings the mod reads.
package net.minecraft;

public class class_315 {
	public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
	public class_304[] field_1839 = {field_1904};

	public class_5498 method_31044() { return class_5498.field_26664; }

	public int method_38521() { return 12; }

	public float method_1630(class_3419 category) { return 1F; }
}
