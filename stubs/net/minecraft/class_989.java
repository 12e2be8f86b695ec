// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// HeldItemFeatureRenderer.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T> & class_3881> extends class_3887<T, M> {
	public class_989(class_3883<T, M> context) {
		super(context);
	}
}
