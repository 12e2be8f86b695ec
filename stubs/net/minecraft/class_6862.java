// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TagKey: a tag of a registry, read from data/<namespace>/tags/<registry>/<path>.json.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
	public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_6862<>(registry, id);
	}
}
