// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SpriteAtlasTexture.
package net.minecraft;

public class class_1059 extends class_1044 {
	public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
	private final class_2960 id;

	public class_1059(class_2960 id) {
		this.id = id;
	}

	public class_2960 method_24106() { return id; }
}
