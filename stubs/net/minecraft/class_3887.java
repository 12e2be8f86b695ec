// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// FeatureRenderer.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
	private final class_3883<T, M> context;

	public class_3887(class_3883<T, M> context) {
		this.context = context;
	}

	public M method_17165() { return context.method_4038(); }
}
