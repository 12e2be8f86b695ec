// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NativeImageBackedTexture.
package net.minecraft;

public class class_1043 extends class_1044 {
	public class_1043(class_1011 image) {
	}
}
