/*
 * Draws the first-person vacuum. render works out the arm side from the hand and the player's main
 * arm, then applies the shared shake and the equip and swing offsets. It then draws the arm and an
 * optional sleeve from the player's entity model, followed by the item. applyShake scales its
 * pivoted shake by VacuumEffects.power for that player and hand. Every matrix push is paired with
 * a pop in finally, so the stack stays balanced even if drawing throws.
 */
package dev.melribex.client;

import dev.melribex.data.VacuumAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_8685;

/**
 * First-person grip and recoil for the held vacuum.
 *
 * <p>Draws the player's own arm and sleeve in a first-person pose that follows equipping and
 * swing, then renders the vacuum item in the matching hand.</p>
 */
@Environment(EnvType.CLIENT)
public final class VacuumHeldRenderer {
	private VacuumHeldRenderer() {
	}

	public static void render(class_742 player, class_1268 hand, class_1799 stack, float swing,
			float equip, class_4587 matrices, class_4597 vertices, int light) {
		class_310 client = class_310.method_1551();
		class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
		boolean left = arm == class_1306.field_6182;
		// sign is -1 for the left arm and mirrors every x offset and signed rotation.
		int sign = left ? -1 : 1;
		// motion = sin(sqrt(swing) * pi), which is 0 at swing 0 and 1 and peaks at 1 when swing is
		// 0.25.
		float motion = class_3532.method_15374(class_3532.method_15355(swing) * (float) Math.PI);
		matrices.method_22903();
		try {
			applyShake(matrices, player, hand, client.method_60646().method_60637(false));
			// equip lowers the whole grip by up to 0.6, while motion nudges it sideways, down and
			// back.
			matrices.method_46416(-sign * 0.06F * motion, -0.6F * equip - 0.08F * motion, 0.08F * motion);
			// The arm is drawn only when the player is not method_5767 and its renderer is a
			// class_1007 that supplies the model parts.
			if (!player.method_5767() && client.method_1561().method_3953(player) instanceof class_1007 renderer) {
				class_591<class_742> model = renderer.method_4038();
				matrices.method_22903();
				try {
					matrices.method_46416(sign * 0.48F, -0.5F, -0.82F);
					matrices.method_22907(class_7833.field_40716.rotationDegrees(-sign * 12));
					matrices.method_22907(class_7833.field_40714.rotationDegrees(-68.0F));
					matrices.method_22907(class_7833.field_40718.rotationDegrees(sign * 5));
					// For skin model type field_41122 the arm shifts by 0.5/16 instead of 1/16.
					float half = player.method_52814().comp_1629() == class_8685.class_7920.field_41122 ? 0.5F : 1.0F;
					matrices.method_46416(sign * half / 16.0F, -0.5625F, 0.0F);
					drawArmPart(left ? model.field_27433 : model.field_3401, player, false, matrices, vertices, light);
					// The sleeve layer is drawn only when the player has the matching model part
					// enabled.
					if (player.method_7348(left ? class_1664.field_7568 : class_1664.field_7570)) {
						drawArmPart(left ? model.field_3484 : model.field_3486, player, true, matrices, vertices, light);
					}
				} finally {
					matrices.method_22909();
				}
			}
			matrices.method_46416(sign * 0.56F, -0.52F, -0.72F);
			matrices.method_22907(class_7833.field_40716.rotationDegrees(sign * 45));
			// Draw the vacuum itself in the first-person hand slot.
			client.method_1480().method_23177(player, stack, left ? class_811.field_4321 : class_811.field_4322,
					left, matrices, vertices, player.method_37908(), light, class_4608.field_21444, player.method_5628());
		} finally {
			matrices.method_22909();
		}
	}

	/**
	 * The shake offset is applied first. Then pitch, yaw and roll rotate about a pivot at (sign *
	 * 0.48, -0.46, -0.82), reached by translating there and back. x, yaw and roll are mirrored for
	 * the left side.
	 */
	public static void applyShake(class_4587 matrices, class_1309 player, class_1268 hand, float delta) {
		// This uses the opposite test from render, checking for field_6183, but gives the same
		// left/right sign.
		int sign = (hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928()) == class_1306.field_6183 ? 1 : -1;
		var shake = VacuumAnimation.shake(player.field_6012 + delta, VacuumEffects.power(player, hand, delta));
		matrices.method_22904(sign * shake.x(), shake.y(), shake.z());
		matrices.method_22904(sign * 0.48, -0.46, -0.82);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(shake.pitch()));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(sign * shake.yaw()));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(sign * shake.roll()));
		matrices.method_22904(-sign * 0.48, 0.46, 0.82);
	}

	private static void drawArmPart(class_630 part, class_742 player, boolean sleeve,
			class_4587 matrices, class_4597 vertices, int light) {
		// The pose and both visibility flags are saved and restored in finally. Forcing the
		// default pose and visibility here therefore does not carry into other renders of the same
		// model.
		class_5603 previous = part.method_32084();
		boolean visible = part.field_3665;
		boolean hidden = part.field_38456;
		try {
			part.method_32085(class_5603.field_27701);
			part.field_3665 = true;
			part.field_38456 = false;
			class_2960 texture = player.method_52814().comp_1626();
			// The sleeve and the bare arm use different render layers built from the same skin
			// texture.
			part.method_22698(matrices, vertices.getBuffer(sleeve ? class_1921.method_23580(texture) : class_1921.method_23572(texture)),
					light, class_4608.field_21444);
		} finally {
			part.method_32085(previous);
			part.field_3665 = visible;
			part.field_38456 = hidden;
		}
	}
}
