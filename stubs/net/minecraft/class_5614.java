// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockEntityRendererFactory.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
	class_827<T> create(class_5615 context);

	/** Context. */
	class class_5615 {
		public class_918 method_43335() { return class_310.method_1551().method_1480(); }
	}
}
