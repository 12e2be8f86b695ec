// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Mouse.
package net.minecraft;

public class class_312 {
	private final class_310 field_1779;

	public class_312(class_310 client) {
		this.field_1779 = client;
	}
}
