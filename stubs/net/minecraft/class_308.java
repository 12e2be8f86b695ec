// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DiffuseLighting.
package net.minecraft;

public final class class_308 {
	public static void method_24211() {
	}

	public static void method_1452() {
	}

	public static void method_27869() {
	}
}
