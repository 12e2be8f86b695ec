// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// GameRenderer: its shader programs, none loaded in the stand-in.
package net.minecraft;

public class class_757 {
	public static class_5944 method_34542() { return null; }

	public static class_5944 method_34543() { return null; }
}
