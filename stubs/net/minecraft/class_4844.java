// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Uuids: the UUID codecs.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

public final class class_4844 {
	public static final Codec<UUID> field_40825 = Codec.STRING.comapFlatMap(text -> {
		try { return DataResult.success(UUID.fromString(text)); } catch (IllegalArgumentException ex) { return DataResult.error(() -> "Invalid UUID " + text); }
	}, UUID::toString);
	public static final class_9139<io.netty.buffer.ByteBuf, UUID> field_48453 = class_9139.method_56437((buf, value) -> new class_2540(buf).method_10797(value), buf -> new class_2540(buf).method_10790());
}
