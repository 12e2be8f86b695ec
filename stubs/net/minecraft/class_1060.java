// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TextureManager: the registered textures; a texture not registered is looked up in assets/ and must be there.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) { textures.put(id, texture); }

	public void method_4615(class_2960 id) { textures.remove(id); }

	public class_1044 method_4619(class_2960 id) {
		return textures.computeIfAbsent(id, key -> {
			require(key);
			return new class_1044() { };
		});
	}

	/** The stand-in's lookup of a client resource: fails when assets/<namespace>/<path> is missing. */
	static void require(class_2960 file) {
		if (class_310.method_1551().method_1478().method_14486(file).isEmpty())
			throw new IllegalStateException("Missing resource: assets/" + file.method_12836() + "/" + file.method_12832());
	}
}
