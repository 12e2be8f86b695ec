// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockRotation.
package net.minecraft;

public enum class_2470 {
	field_11467, field_11464;

	public class_2350 method_10503(class_2350 direction) {
		for (int i = 0; i < ordinal(); i++) direction = direction.method_10170();
		return direction;
	}
}
