// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// AbstractTexture.
package net.minecraft;

public abstract class class_1044 {
	public void method_4527(boolean bilinear, boolean mipmap) {
	}
}
