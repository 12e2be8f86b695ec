// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VoxelShape: the stand-in keeps one box.
package net.minecraft;

public final class class_265 {
	static final class_265 FULL = new class_265(0, 0, 0, 1, 1, 1);
	private final class_238 box;

	class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		this.box = new class_238(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public class_238 method_1107() { return box; }
}
