// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClientPlayerInteractionManager.
package net.minecraft;

public class class_636 {
	public void method_2897(class_1657 player) { player.method_6075(); }

	public class_1269 method_2919(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
}
