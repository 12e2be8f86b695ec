// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ScreenHandlerType.
package net.minecraft;

public class class_3917<T extends class_1703> {
	private final class_3918<T> factory;

	public class_3917(class_3918<T> factory, class_7699 features) {
		this.factory = factory;
	}

	public T method_17358(int syncId, class_1661 inventory) { return factory.create(syncId, inventory); }

	/** ScreenHandlerType.Factory. */
	@FunctionalInterface
	public interface class_3918<T extends class_1703> {
		T create(int syncId, class_1661 inventory);
	}
}
