// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ChunkSectionPos.
package net.minecraft;

public final class class_4076 {
	public static long method_18685(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | (long) y & 0xFFFFFL | ((long) z & 0x3FFFFFL) << 20; }
}
