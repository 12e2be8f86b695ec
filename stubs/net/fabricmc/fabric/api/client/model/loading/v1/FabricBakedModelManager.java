// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

public interface FabricBakedModelManager {
	class_1087 getModel(class_2960 id);
}
