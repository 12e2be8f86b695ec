// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// WorldRenderer.
package net.minecraft;

public class class_761 {
	public static int method_23794(class_1922 world, class_2338 pos) { return 15728880; }
}
