// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VoxelShape: the stand-in keeps nothing of the shape.
package net.minecraft;

public final class class_265 {
	static final class_265 FULL = new class_265(0, 0, 0, 1, 1, 1);

	class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	}
}
