// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// FeatureFlags.
package net.minecraft;

public final class class_7701 {
	public static final class_7699 field_40182 = new class_7699();
}
