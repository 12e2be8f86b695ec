// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Particle: position, age and alpha of one particle.
package net.minecraft;

public abstract class class_703 {
	protected double field_3858;
	protected double field_3838;
	protected double field_3856;
	protected double field_3874;
	protected double field_3854;
	protected double field_3871;
	protected int field_3866;
	protected int field_3847;
	protected float field_3841 = 1F;
	protected boolean field_3862 = true;

	protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		method_3063(x, y, z);
		field_3858 = x;
		field_3838 = y;
		field_3856 = z;
	}

	public void method_3063(double x, double y, double z) {
		field_3874 = x;
		field_3854 = y;
		field_3871 = z;
	}

	public void method_3070() {
	}

	public void method_3085() {
	}

	public abstract void method_3074(class_4588 consumer, class_4184 camera, float tickDelta);

	public abstract class_3999 method_18122();
}
