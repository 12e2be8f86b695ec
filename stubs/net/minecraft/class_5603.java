// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ModelTransform: a pivot and angles.
package net.minecraft;

public record class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
	public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);
}
