// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SimpleParticleType.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
	public class_2400(boolean alwaysShow) {
		super(alwaysShow);
	}
}
