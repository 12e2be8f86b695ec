// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// HandledScreens: the screen factory of each menu type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
	private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

	public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) { PROVIDERS.put(type, provider); }

	/** The stand-in's opening: the registered screen for a menu the server opened, or null. */
	@SuppressWarnings("unchecked")
	public static <M extends class_1703> class_437 create(M handler, class_1661 inventory, class_2561 title) {
		class_3930<M, ?> provider = (class_3930<M, ?>) PROVIDERS.get(handler.method_17358());
		return provider == null ? null : provider.create(handler, inventory, title);
	}

	/** HandledScreens.Provider. */
	@FunctionalInterface
	public interface class_3930<T extends class_1703, U extends class_437> {
		U create(T handler, class_1661 inventory, class_2561 title);
	}
}
