// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Keyboard.
package net.minecraft;

public class class_309 {
	private final class_310 field_1678;

	public class_309(class_310 client) {
		this.field_1678 = client;
	}
}
