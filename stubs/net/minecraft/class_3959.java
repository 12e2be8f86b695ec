// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RaycastContext.
package net.minecraft;

public class class_3959 {
	final class_243 start;
	final class_243 end;

	public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_1297 entity) {
		this.start = start;
		this.end = end;
	}

	/** RaycastContext.ShapeType. */
	public enum class_3960 {
		field_17558
	}

	/** RaycastContext.FluidHandling. */
	public enum class_242 {
		field_1348
	}
}
