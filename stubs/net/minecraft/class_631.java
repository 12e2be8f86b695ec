// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClientChunkManager.
package net.minecraft;

public class class_631 {
	private final class_1937 world;

	class_631(class_1937 world) {
		this.world = world;
	}

	public class_2818 method_21730(int chunkX, int chunkZ) { return world.chunk(chunkX, chunkZ); }
}
