/*
 * Takes over third-person held-item rendering for players holding the EV bank and draws the bank
 * at a solved pose instead of the usual hand transform. For such players vanilla item rendering is
 * cancelled on both arms. Only the arm on the bank's side draws, and only when its stack is the
 * bank. Placement comes from the same EvBankThirdPersonPose.solve inputs used by the arm pose
 * mixin, so the model is positioned from the same arm pivots.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;
import dev.melribex.client.EvBankClient;
import dev.melribex.client.EvBankModelRenderer;
import dev.melribex.client.EvBankThirdPersonPose;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3881;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_742;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_989;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_989.class, priority = 1200)
public abstract class EvBankThirdPersonMixin<T extends class_1309, M extends class_583<T> & class_3881>
        extends class_3887<T, M> {
    protected EvBankThirdPersonMixin(class_3883<T, M> context) {
        super(context);
    }

    @Inject(method = "renderItem", at = @At("HEAD"), cancellable = true)
    private void oak$heldBank(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm,
                              class_4587 matrices, class_4597 buffers, int light, CallbackInfo ci) {
        // Vanilla rendering goes ahead for players who are swimming, gliding or not holding the
        // bank, and for a context model that is not a biped model.
        if (!(entity instanceof class_742 player)
                || EvBankClient.hand(player) == null
                || !(method_17165() instanceof class_572<?> model)
                || player.method_5681() || player.method_6128()) return;
        // The cancel comes before the arm check, so the item in the other hand is not drawn at all
        // while the bank is held.
        ci.cancel();
        var hand = EvBankClient.hand(player);
        // Maps the hand to a body arm: the main hand is the player's main arm and the off hand is
        // its opposite. A left-handed player holding the bank in the main hand therefore renders
        // it on the left arm.
        var bankArm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        if (!stack.method_31574(MelriBex.EV_BANK) || bankArm != arm) return;
        var slim = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        var pose = EvBankThirdPersonPose.solve(
                new Vector3f(model.field_3401.field_3657, model.field_3401.field_3656, model.field_3401.field_3655),
                new Vector3f(model.field_27433.field_3657, model.field_27433.field_3656, model.field_27433.field_3655),
                slim
        );
        matrices.method_22903();
        try {
            // The pose origin is in model pixels and is divided by 16 to get block units before
            // translating.
            matrices.method_46416(pose.origin().x / 16.0F, pose.origin().y / 16.0F, pose.origin().z / 16.0F);
            matrices.method_22907(pose.rotation());
            matrices.method_22905(EvBankThirdPersonPose.SCALE, EvBankThirdPersonPose.SCALE, EvBankThirdPersonPose.SCALE);
            // This offset comes after the rotation and the scale, so it is measured in the model's
            // scaled, rotated frame.
            matrices.method_22904(-0.5, 0.0, -0.4375);
            EvBankModelRenderer.render(
                    stack, EvBankClient.open(player, hand, class_310.method_1551().method_60646().method_60637(false)),
                    false, matrices, buffers, light, class_4608.field_21444
            );
        } finally {
            // Popping in finally keeps the matrix stack balanced even if rendering throws.
            matrices.method_22909();
        }
    }
}
