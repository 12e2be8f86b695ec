// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VertexFormat.
package net.minecraft;

public class class_293 {
	/** DrawMode. */
	public enum class_5596 {
		field_27379, field_27381, field_27382
	}
}
