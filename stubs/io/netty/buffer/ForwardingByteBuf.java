// Part of the Minecraft stand-in: opens netty's package-private WrappedByteBuf, so that the
// stand-in PacketByteBuf (net.minecraft.class_2540) can forward to a buffer as the game's does.
package io.netty.buffer;

public class ForwardingByteBuf extends WrappedByteBuf {
	public ForwardingByteBuf(ByteBuf buf) {
		super(buf);
	}
}
