// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BakedModelManager: a model is looked up in assets/<namespace>/models/ and must be there; it has no quads.
package net.minecraft;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1092 implements FabricBakedModelManager {
	private final Map<class_2960, class_1087> models = new HashMap<>();

	@Override
	public class_1087 getModel(class_2960 id) {
		return models.computeIfAbsent(id, key -> {
			class_1060.require(class_2960.method_60655(key.method_12836(), "models/" + key.method_12832() + ".json"));
			class_809 transformation = new class_809();
			class_1058 particle = new class_1058(key);
			return new class_1087() {
				@Override public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return List.of(); }

				@Override public class_809 method_4709() { return transformation; }

				@Override public class_1058 method_4711() { return particle; }
			};
		});
	}
}
