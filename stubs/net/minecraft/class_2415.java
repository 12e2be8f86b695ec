// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockMirror.
package net.minecraft;

public enum class_2415 {
	field_11300, field_11301;

	/** The rotation that mirroring gives a block facing this way. */
	public class_2470 method_10345(class_2350 direction) {
		if (this == field_11300 && (direction == class_2350.field_11043 || direction == class_2350.field_11035)) return class_2470.field_11464;
		if (this == field_11301 && (direction == class_2350.field_11039 || direction == class_2350.field_11034)) return class_2470.field_11464;
		return class_2470.field_11467;
	}
}
