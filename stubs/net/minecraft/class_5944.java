// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ShaderProgram: a core shader with its uniforms.
package net.minecraft;

public class class_5944 {
	public class_284 method_34582(String name) { return new class_284(); }
}
