// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerWorld.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final class_3215 chunkManager = new class_3215(this);

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key, false);
		this.server = server;
	}

	@Override public MinecraftServer method_8503() { return server; }

	public class_3215 method_14178() { return chunkManager; }

	public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }
}
