// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// HungerManager: food level, saturation and exhaustion.
package net.minecraft;

public class class_1702 {
	private int field_7756 = 20;
	private float field_7753 = 5.0F;
	private float field_7752;

	/** One tick: four points of exhaustion cost a point of saturation, then of food. */
	public void update(class_1657 player) {
		if (field_7752 > 4.0F) {
			field_7752 -= 4.0F;
			if (field_7753 > 0.0F) field_7753 = Math.max(field_7753 - 1.0F, 0.0F);
			else field_7756 = Math.max(field_7756 - 1, 0);
		}
	}

	public void method_7583(float exhaustion) { field_7752 = Math.min(field_7752 + exhaustion, 40.0F); }

	public float getExhaustion() { return field_7752; }

	public boolean method_7587() { return field_7756 < 20; }
}
