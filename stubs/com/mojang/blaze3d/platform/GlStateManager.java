// Stand-in for a Minecraft 1.21.1 class, written from the mod's call sites.
// GlStateManager: calls no GL.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
	public static void _glBindFramebuffer(int target, int framebuffer) {
	}
}
