// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Sprite: a named region of an atlas.
package net.minecraft;

public record class_1058(class_2960 id) {
	public float method_4594() { return 0; }

	public float method_4593() { return 0; }

	public float method_4577() { return 1; }

	public float method_4575() { return 1; }
}
