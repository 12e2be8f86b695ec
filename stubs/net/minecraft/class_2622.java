// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockEntityUpdateS2CPacket: a block entity's position and its initial-chunk NBT.
package net.minecraft;

public record class_2622(class_2338 pos, class_2487 nbt) implements class_2596 {
	public class_2338 method_11293() { return pos; }

	public static class_2622 method_38585(class_2586 blockEntity) {
		return new class_2622(blockEntity.method_11016(), blockEntity.method_16887(class_5455.INSTANCE));
	}
}
