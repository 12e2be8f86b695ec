// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// GlUniform.
package net.minecraft;

public class class_284 {
	public void method_1251(float value) {
	}
}
