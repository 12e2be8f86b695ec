// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerChunkManager.
package net.minecraft;

public class class_3215 {
	private final class_1937 world;

	class_3215(class_1937 world) {
		this.world = world;
	}

	public class_2818 method_21730(int chunkX, int chunkZ) { return world.loadedChunk(chunkX, chunkZ); }

	public void method_14128(class_2338 pos) {
	}
}
