// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PacketCodecs.
package net.minecraft;

public final class class_9135 {
	public static final class_9139<io.netty.buffer.ByteBuf, Integer> field_48550 = class_9139.method_56437((buf, value) -> new class_2540(buf).method_10804(value), buf -> new class_2540(buf).method_10816());
	public static final class_9139<io.netty.buffer.ByteBuf, String> field_48554 = class_9139.method_56437((buf, value) -> new class_2540(buf).method_10814(value), buf -> new class_2540(buf).method_19772());
}
