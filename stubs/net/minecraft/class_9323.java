// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ComponentMap: the components an item gives its stacks by default.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9323 {
	final Map<class_9331<?>, Object> values = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T method_57829(class_9331<? extends T> type) { return (T) values.get(type); }
}
