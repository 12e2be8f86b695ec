// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockEntityRenderDispatcher: no renderer is built in the stand-in.
package net.minecraft;

public class class_824 {
	public <E extends class_2586> class_827<E> method_3550(E entity) { return null; }
}
