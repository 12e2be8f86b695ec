// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	public static final Event<ServerStarted> SERVER_STARTED = Event.create(ServerStarted.class, listeners -> server -> { for (ServerStarted l : listeners) l.onServerStarted(server); });
	public static final Event<ServerStopped> SERVER_STOPPED = Event.create(ServerStopped.class, listeners -> server -> { for (ServerStopped l : listeners) l.onServerStopped(server); });
	public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = Event.create(EndDataPackReload.class, listeners -> (server, manager, success) -> { for (EndDataPackReload l : listeners) l.endDataPackReload(server, manager, success); });

	public interface ServerStarted {
		void onServerStarted(MinecraftServer server);
	}

	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}

	public interface EndDataPackReload {
		void endDataPackReload(MinecraftServer server, class_3300 resourceManager, boolean success);
	}
}
