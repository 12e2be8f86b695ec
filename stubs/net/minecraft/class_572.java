// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BipedEntityModel: the head and arms the mod poses.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> implements class_3881 {
	public final class_630 field_3398 = new class_630();
	public final class_630 field_3401 = new class_630();
	public final class_630 field_27433 = new class_630();
}
