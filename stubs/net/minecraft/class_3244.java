// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerPlayNetworkHandler: the player's connection; the stand-in drops the packets it sends.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
	public final class_3222 field_14140;

	public class_3244(MinecraftServer server, class_3222 player) {
		this.field_14140 = player;
	}

	public void method_14364(class_2596 packet) { }
}
