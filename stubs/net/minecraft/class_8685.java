// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SkinTextures: the texture and model of a player's skin.
package net.minecraft;

public record class_8685(class_2960 comp_1626, class_7920 comp_1629) {
	/** Model. */
	public enum class_7920 {
		field_41122, field_41123
	}
}
