// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VertexFormats.
package net.minecraft;

public final class class_290 {
	public static final class_293 field_1576 = new class_293(), field_1580 = new class_293(), field_1585 = new class_293(), field_1575 = new class_293(), field_20888 = new class_293();
}
