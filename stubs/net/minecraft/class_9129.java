// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RegistryByteBuf: a packet buffer; the stand-in does not keep the registries.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
	public class_9129(ByteBuf buf, class_5455 registries) {
		super(buf);
	}
}
