// Part of the Minecraft stand-in (no counterpart in the game's API): where the server opening a
// menu for a player is handed to whoever plays the client's part (the start, a test).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class ScreenOpenings {
	/** Hears each menu a server player opens. */
	public interface Listener {
		void opened(class_3222 player, class_3908 factory, class_1703 handler);
	}

	private static final List<Listener> LISTENERS = new ArrayList<>();

	public static void listen(Listener listener) { LISTENERS.add(listener); }

	static void opened(class_3222 player, class_3908 factory, class_1703 handler) {
		for (Listener listener : LISTENERS) listener.opened(player, factory, handler);
	}
}
