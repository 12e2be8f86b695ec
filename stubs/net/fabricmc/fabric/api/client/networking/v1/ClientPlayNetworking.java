// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.Loopback;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
	/** Puts the receiver where the loopback delivers the payloads the server sends to the local player. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return Loopback.CLIENT.putIfAbsent(id.comp_2242(), payload -> handler.receive((T) payload, new Context(class_310.method_1551()))) == null;
	}

	public static void send(class_8710 payload) {
		Loopback.toServer(payload);
	}

	/** True when connected and the server registered a receiver for the payload. */
	public static boolean canSend(class_8710.class_9154<?> id) {
		return Loopback.localPlayer != null && Loopback.SERVER.containsKey(id.comp_2242());
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
		public class_746 player() { return client.field_1724; }
	}
}
