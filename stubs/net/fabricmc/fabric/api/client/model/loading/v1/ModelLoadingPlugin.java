// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_2960;

import java.util.ArrayList;
import java.util.List;

@FunctionalInterface
public interface ModelLoadingPlugin {
	/** The plugins registered, in order. */
	List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

	static void register(ModelLoadingPlugin plugin) { PLUGINS.add(plugin); }

	void onInitializeModelLoader(Context pluginContext);

	interface Context {
		void addModels(class_2960... ids);
	}
}
