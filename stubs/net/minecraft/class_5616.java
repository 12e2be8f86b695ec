// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockEntityRendererFactories: the stand-in keeps no factory, as it draws nothing.
package net.minecraft;

public final class class_5616 {
	public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) { }
}
