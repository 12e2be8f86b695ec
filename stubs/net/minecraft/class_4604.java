// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Frustum: sees everything in the stand-in.
package net.minecraft;

public class class_4604 {
	public boolean method_23093(class_238 box) { return true; }
}
