// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
	public static final Event<EndTick> END_SERVER_TICK = Event.create(EndTick.class, listeners -> server -> { for (EndTick l : listeners) l.onEndTick(server); });

	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}
}
