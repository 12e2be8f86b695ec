// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerPlayNetworkHandler: the player's connection; the stand-in keeps the packets it sends.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
	public final class_3222 field_14140;
	private final List<class_2596> sent = new ArrayList<>();

	public class_3244(MinecraftServer server, class_3222 player) {
		this.field_14140 = player;
	}

	public void method_14364(class_2596 packet) { sent.add(packet); }
}
