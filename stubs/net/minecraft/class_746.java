// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClientPlayerEntity.
package net.minecraft;

public class class_746 extends class_742 {
	public class_746(class_1937 world, java.util.UUID uuid, String name) {
		super(world, uuid, name);
	}
}
