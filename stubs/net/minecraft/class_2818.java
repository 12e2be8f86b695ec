// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// WorldChunk: a column of 16x16x16 sections.
package net.minecraft;

/**
 * Chunk column with one section per 16 blocks of world height.
 */
public class class_2818 {
	private final class_1937 world;
	private final class_2826[] sections;
	private final class_1923 pos;

	class_2818(class_1937 world, int chunkX, int chunkZ) {
		this.world = world;
		this.pos = new class_1923(chunkX, chunkZ);
		this.sections = new class_2826[(world.method_31600() - world.method_31607()) >> 4];
		for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
	}

	public class_2826[] method_12006() { return sections; }

	public int method_31607() { return world.method_31607(); }

	public class_1923 method_12004() { return pos; }

	public class_1937 method_12200() { return world; }

	public int method_31602(int y) { return (y >> 4) - (world.method_31607() >> 4); }

	public int method_31604(int index) { return index + (world.method_31607() >> 4); }

	/**
	 * Heights outside the world throw here; Minecraft's WorldChunk.getBlockState gives air.
	 */
	class_2680 get(class_2338 pos) {
		return sections[(pos.method_10264() - world.method_31607()) >> 4].method_12254(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
	}

	class_2680 set(class_2338 pos, class_2680 state) {
		return sections[(pos.method_10264() - world.method_31607()) >> 4].set(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15, state);
	}
}
