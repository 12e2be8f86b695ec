// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// AbstractClientPlayerEntity: a player as the client sees it, with the default wide skin.
package net.minecraft;

public abstract class class_742 extends class_1657 {
	protected class_742(class_1937 world, java.util.UUID uuid, String name) {
		super(world, uuid, name);
	}

	public class_8685 method_52814() { return new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"), class_8685.class_7920.field_41123); }
}
