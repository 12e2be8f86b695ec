// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

import java.util.function.Consumer;

@FunctionalInterface
public interface CoreShaderRegistrationCallback {
	Event<CoreShaderRegistrationCallback> EVENT = Event.create(CoreShaderRegistrationCallback.class, listeners -> context -> { for (CoreShaderRegistrationCallback l : listeners) l.registerShaders(context); });

	/**
	 * Fabric API declares this method and RegistrationContext.register as throwing IOException,
	 * but this stub declares no checked exception, so listeners here cannot throw one.
	 */
	void registerShaders(RegistrationContext context);

	interface RegistrationContext {
		void register(class_2960 id, class_293 format, Consumer<class_5944> loadCallback);
	}
}
