// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ChunkPos.
package net.minecraft;

public class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(int x, int z) {
		this.field_9181 = x;
		this.field_9180 = z;
	}

	public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

	public long method_8324() { return method_8331(field_9181, field_9180); }

	public int method_8326() { return field_9181 << 4; }

	public int method_8328() { return field_9180 << 4; }
}
