// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// OverlayTexture.
package net.minecraft;

public final class class_4608 {
	public static final int field_21444 = 655360;

	private class_4608() {
	}
}
