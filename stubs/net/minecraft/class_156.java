// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Util.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class class_156 {
	public static long method_658() { return System.nanoTime() / 1_000_000L; }

	public static <T, R> Function<T, R> method_34866(Function<T, R> function) {
		Map<T, R> cache = new ConcurrentHashMap<>();
		return key -> cache.computeIfAbsent(key, function);
	}
}
