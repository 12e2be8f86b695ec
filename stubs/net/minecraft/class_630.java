// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ModelPart: pivot, angles and visibility; draws nothing.
package net.minecraft;

import org.joml.Quaternionf;

public final class class_630 {
	public float field_3657;
	public float field_3656;
	public float field_3655;
	public float field_3654;
	public float field_3675;
	public float field_3674;
	public boolean field_3665 = true;
	public boolean field_38456;

	public class_5603 method_32084() { return new class_5603(field_3657, field_3656, field_3655, field_3654, field_3675, field_3674); }

	public void method_32085(class_5603 transform) {
		field_3657 = transform.pivotX();
		field_3656 = transform.pivotY();
		field_3655 = transform.pivotZ();
		field_3654 = transform.pitch();
		field_3675 = transform.yaw();
		field_3674 = transform.roll();
	}

	public void method_22703(class_4587 matrices) {
		matrices.method_46416(field_3657 / 16F, field_3656 / 16F, field_3655 / 16F);
		matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
	}

	/**
	 * Draws nothing; Minecraft's ModelPart renders its cuboids and children here when visible.
	 */
	public void method_22698(class_4587 matrices, class_4588 consumer, int light, int overlay) {
	}

	public void method_22699(class_4587 matrices, class_4588 consumer, int light, int overlay, int color) {
	}
}
