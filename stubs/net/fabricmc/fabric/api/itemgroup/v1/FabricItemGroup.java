// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public final class FabricItemGroup {
	public static class_1761.class_7913 builder() { return new class_1761.class_7913(); }
}
