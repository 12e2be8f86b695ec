// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerEntityRenderer.
package net.minecraft;

public class class_1007 extends class_897<class_742> implements class_3883<class_742, class_591<class_742>> {
	private final class_591<class_742> model = new class_591<>();

	@Override public class_591<class_742> method_4038() { return model; }
}
