// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EntityRenderDispatcher: no renderer is built in the stand-in.
package net.minecraft;

public class class_898 {
	public <T extends class_1297> class_897<? super T> method_3953(T entity) { return null; }

	public <E extends class_1297> int method_23839(E entity, float tickDelta) { return 15728880; }
}
