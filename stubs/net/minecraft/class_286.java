// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BufferRenderer: draws nothing.
package net.minecraft;

public final class class_286 {
	public static void method_43433(class_9801 buffer) {
	}
}
