// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
	public static final Event<ClientStopping> CLIENT_STOPPING = Event.create(ClientStopping.class, listeners -> client -> { for (ClientStopping l : listeners) l.onClientStopping(client); });

	public interface ClientStopping {
		void onClientStopping(class_310 client);
	}
}
