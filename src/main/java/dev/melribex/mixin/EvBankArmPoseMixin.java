/*
 * A client-side mixin on the biped model. After vanilla sets the arm angles, it re-aims both arms
 * toward a grip on the EV bank while a player holds it. It acts only for client player entities
 * that EvBankClient reports as holding the bank and that are neither swimming nor gliding.
 * EvBankThirdPersonPose.solve picks targets from the two arm pivots and the skin model type, and
 * angles turns each target into pitch, yaw and roll.
 */
package dev.melribex.mixin;

import dev.melribex.client.EvBankClient;
import dev.melribex.client.EvBankThirdPersonPose;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_572.class, priority = 900)
public abstract class EvBankArmPoseMixin {
    @Shadow @Final public class_630 field_3401;
    @Shadow @Final public class_630 field_27433;

    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void oak$bankGrip(class_1309 entity, float limbSwing, float limbSwingAmount,
                              float time, float yaw, float pitch, CallbackInfo ci) {
        if (!(entity instanceof class_742 player)
                || EvBankClient.hand(player) == null
                || player.method_5681() || player.method_6128()) return;
        var slim = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        // The arm pivots and the skin type are the only inputs to the solver; the angles vanilla
        // just set are ignored and then overwritten.
        var right = new Vector3f(field_3401.field_3657, field_3401.field_3656, field_3401.field_3655);
        var left = new Vector3f(field_27433.field_3657, field_27433.field_3656, field_27433.field_3655);
        var pose = EvBankThirdPersonPose.solve(right, left, slim);
        var rightAngles = EvBankThirdPersonPose.angles(right, pose.rightTarget(), true, slim);
        var leftAngles = EvBankThirdPersonPose.angles(left, pose.leftTarget(), false, slim);
        // All three rotations are replaced on both arms, so any swing or bob that vanilla applied
        // is discarded while the bank is held.
        field_3401.field_3654 = rightAngles.x;
        field_3401.field_3675 = rightAngles.y;
        field_3401.field_3674 = rightAngles.z;
        field_27433.field_3654 = leftAngles.x;
        field_27433.field_3675 = leftAngles.y;
        field_27433.field_3674 = leftAngles.z;
    }
}
