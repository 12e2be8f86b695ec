// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2818;
import net.minecraft.class_638;

public final class ClientChunkEvents {
	public static final Event<Load> CHUNK_LOAD = Event.create(Load.class, listeners -> (world, chunk) -> { for (Load l : listeners) l.onChunkLoad(world, chunk); });
	public static final Event<Unload> CHUNK_UNLOAD = Event.create(Unload.class, listeners -> (world, chunk) -> { for (Unload l : listeners) l.onChunkUnload(world, chunk); });

	public interface Load {
		void onChunkLoad(class_638 world, class_2818 chunk);
	}

	public interface Unload {
		void onChunkUnload(class_638 world, class_2818 chunk);
	}
}
