// Stand-in for Fabric API, written from the mod's call sites.
// The single-player connection: a payload sent to the local player is encoded with its
// registered codec into a buffer and decoded again for the client's receivers, and a payload the
// client sends reaches the server's receivers the same way, all in this JVM.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class Loopback {
	public static final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> S2C = new HashMap<>();
	public static final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> C2S = new HashMap<>();
	/** Receivers on the server side, by payload id. */
	public static final Map<class_2960, BiConsumer<class_8710, class_3222>> SERVER = new HashMap<>();
	/** Receivers on the client side, by payload id. */
	public static final Map<class_2960, java.util.function.Consumer<class_8710>> CLIENT = new HashMap<>();
	/** Every payload sent to a player, after its round trip through the codec. */
	public static final List<Sent> SENT = new ArrayList<>();
	/** The player whose client runs in this JVM. */
	public static class_3222 localPlayer;

	public record Sent(class_3222 player, class_8710 payload) {
	}

	/** Encodes the payload with the codec registered for its id and decodes it again. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> T roundTrip(Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs, T payload) {
		class_2960 id = payload.method_56479().comp_2242();
		class_9139<class_9129, T> codec = (class_9139<class_9129, T>) codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + id);
		class_9129 buf = new class_9129(Unpooled.buffer(), class_5455.INSTANCE);
		try {
			codec.encode(buf, payload);
			T decoded = codec.decode(buf);
			if (buf.isReadable()) throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
			return decoded;
		} finally {
			buf.release();
		}
	}

	public static void toClient(class_3222 player, class_8710 payload) {
		class_8710 received = roundTrip(S2C, payload);
		SENT.add(new Sent(player, received));
		if (player == localPlayer) {
			java.util.function.Consumer<class_8710> receiver = CLIENT.get(received.method_56479().comp_2242());
			if (receiver != null) receiver.accept(received);
		}
	}

	public static void toServer(class_8710 payload) {
		class_8710 received = roundTrip(C2S, payload);
		BiConsumer<class_8710, class_3222> receiver = SERVER.get(received.method_56479().comp_2242());
		if (receiver != null && localPlayer != null) receiver.accept(received, localPlayer);
	}
}
