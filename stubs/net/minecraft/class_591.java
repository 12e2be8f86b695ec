// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerEntityModel: adds the sleeves.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
	public final class_630 field_3486 = new class_630();
	public final class_630 field_3484 = new class_630();
}
