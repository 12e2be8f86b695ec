/*
 * Client-side mixin that, after the biped model sets its angles, re-aims the arm for each hand
 * holding the field vacuum so it follows the head, then adds a shake from VacuumAnimation scaled
 * by VacuumEffects.power. The setAngles hook filters the entity and calls aim once per matching
 * hand.
 */
package dev.melribex.mixin;

import dev.melribex.MelriBex;
import dev.melribex.client.VacuumEffects;
import dev.melribex.data.VacuumAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_572.class)
public abstract class VacuumArmPoseMixin {
    @Shadow @Final public class_630 field_3398;
    @Shadow @Final public class_630 field_27433;
    @Shadow @Final public class_630 field_3401;

    /**
     * Injecting at TAIL lets these angles overwrite whatever the vanilla pose code already set for
     * the arm.
     */
    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void oak$pistolGrip(class_1309 entity, float limbAngle, float limbDistance,
            float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof class_1657 player)
                || player.method_5681()
                || player.method_6128()) {
            return;
        }
        if (player.method_6047().method_31574(MelriBex.FIELD_VACUUM)) {
            aim(player, player.method_6068(), class_1268.field_5808, animationProgress);
        }
        // Both checks can pass, so each hand's arm is posed separately; the off hand uses the side
        // opposite method_6068.
        if (player.method_6079().method_31574(MelriBex.FIELD_VACUUM)) {
            aim(player, player.method_6068().method_5928(), class_1268.field_5810, animationProgress);
        }
    }

    // Points the arm along the head's view and applies the shake offsets.
    private void aim(class_1657 player, class_1306 side, class_1268 hand, float time) {
        class_630 arm = side == class_1306.field_6183 ? field_3401 : field_27433;
        float delta = class_310.method_1551().method_60646().method_60637(false);
        VacuumAnimation.Shake shake =
                VacuumAnimation.shake(time, VacuumEffects.power(player, hand, delta));
        float radians = 0.017453292F;
        float sign = side == class_1306.field_6183 ? 1F : -1F;
        // The shake comes in degrees and is turned into radians by the pi/180 factor; pitch starts
        // a quarter turn (pi/2) from the head's, so a level head and a 10-degree shake pitch give
        // -1.5708 + 0.1745 = -1.3963.
        arm.field_3654 = field_3398.field_3654 - 1.5707964F + shake.pitch() * radians;
        // sign mirrors yaw and roll between sides, so the 0.08-radian yaw offset and the shake
        // turn opposite ways on each arm.
        arm.field_3675 = field_3398.field_3675 - sign * 0.08F + sign * shake.yaw() * radians;
        arm.field_3674 = sign * shake.roll() * radians;
    }
}
