// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SpriteBillboardParticle: a particle with a sprite and a scale; draws nothing.
package net.minecraft;

public abstract class class_4003 extends class_703 {
	protected float field_17867 = 0.1F;

	protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		super(world, x, y, z, velocityX, velocityY, velocityZ);
	}

	protected void method_18141(class_1058 sprite) {
	}

	public void method_18142(class_4002 sprites) {
	}

	@Override public void method_3074(class_4588 consumer, class_4184 camera, float tickDelta) {
	}
}
