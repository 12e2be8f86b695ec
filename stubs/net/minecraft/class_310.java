// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MinecraftClient: the client's player, world and open screen. Draws nothing.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_746 field_1724;

	public static class_310 method_1551() { return INSTANCE; }
}
