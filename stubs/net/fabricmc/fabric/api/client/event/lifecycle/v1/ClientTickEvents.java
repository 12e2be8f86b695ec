// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
	public static final Event<StartTick> START_CLIENT_TICK = Event.create(StartTick.class, listeners -> client -> { for (StartTick l : listeners) l.onStartTick(client); });
	public static final Event<EndTick> END_CLIENT_TICK = Event.create(EndTick.class, listeners -> client -> { for (EndTick l : listeners) l.onEndTick(client); });

	public interface StartTick {
		void onStartTick(class_310 client);
	}

	public interface EndTick {
		void onEndTick(class_310 client);
	}
}
