// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// LootContextParameters.
package net.minecraft;

public final class class_181 {
	public static final class_169<class_1297> field_1226 = new class_169<>("this_entity");
	public static final class_169<class_243> field_24424 = new class_169<>("origin");
	public static final class_169<class_1799> field_1229 = new class_169<>("tool");
	public static final class_169<class_2586> field_1228 = new class_169<>("block_entity");
}
