// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.Loopback;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return Loopback.SERVER.putIfAbsent(id.comp_2242(), (payload, player) -> handler.receive((T) payload, new Context(player))) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		Loopback.toClient(player, payload);
	}

	/** True when the player's client registered a receiver for the payload. */
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
		// Only the single loopback player can be sent to; Fabric checks the channels each
		// connected player's client announced.
		return player == Loopback.localPlayer && Loopback.CLIENT.containsKey(id.comp_2242());
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player) {
		public MinecraftServer server() { return player.method_5682(); }
	}
}
