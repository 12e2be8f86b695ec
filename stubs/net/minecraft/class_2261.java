// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlantBlock.
package net.minecraft;

public abstract class class_2261 extends class_2248 {
	protected class_2261(class_2251 settings) {
		super(settings);
	}

	protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) { return !floor.method_26215(); }
}
