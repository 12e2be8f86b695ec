// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SpriteAtlasHolder: looks up sprites of one atlas.
package net.minecraft;

public abstract class class_4075 {
	public final class_1059 field_18230;

	protected class_4075(class_1060 textures, class_2960 atlas, class_2960 sources) {
		this.field_18230 = new class_1059(atlas);
	}

	protected class_1058 method_18667(class_2960 id) { return new class_1058(id); }
}
