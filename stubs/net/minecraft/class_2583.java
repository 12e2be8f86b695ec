// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Style: formatting of a text; the stand-in draws nothing, so it holds nothing.
package net.minecraft;

public final class class_2583 {
	public class_2583 method_36139(int color) { return this; }
}
