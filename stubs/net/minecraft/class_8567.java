// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// LootContextParameterSet, with its builder.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_8567 {
	public static final class class_8568 {
		private final class_3218 world;
		private final Map<class_169<?>, Object> values = new HashMap<>();

		public class_8568(class_3218 world) {
			this.world = world;
		}

		public <T> class_8568 method_51874(class_169<T> parameter, T value) { values.put(parameter, value); return this; }

		public <T> class_8568 method_51877(class_169<T> parameter, T value) { if (value != null) values.put(parameter, value); return this; }

		@SuppressWarnings("unchecked")
		public <T> T method_51876(class_169<T> parameter) { return (T) values.get(parameter); }

		public class_3218 method_51870() { return world; }
	}
}
