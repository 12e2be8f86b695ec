// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TextRenderer: measures text as 6 pixels a character, 9 high; draws nothing.
package net.minecraft;

import org.joml.Matrix4f;

import java.util.List;

public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String text) { return text.length() * 6; }

	public int method_27525(class_2561 text) { return method_1727(text.getString()); }

	public String method_27523(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }

	public List<class_5481> method_1728(class_2561 text, int width) { return List.of(); }

	public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 consumers, class_6415 layerType, int background, int light) { return (int) x + method_27525(text); }

	/** TextLayerType. */
	public enum class_6415 {
		field_33993
	}
}
