// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// LootContextParameter.
package net.minecraft;

public final class class_169<T> {
	private final String name;

	public class_169(String name) {
		this.name = name;
	}

	@Override public String toString() { return name; }
}
