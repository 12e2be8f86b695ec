/*
 * After the biped model sets its angles, re-poses each arm that holds an AppleJuiceItem by passing
 * JuiceDrinkAnimation's progress and the head's two rotation angles to JuiceThirdPersonGrip.pose.
 * Only players are affected, and not while method_5681 or method_6128 is true. Because it runs at
 * TAIL, it overrides whatever angles the model assigned to that arm.
 */
package dev.melribex.mixin;

import dev.melribex.client.JuiceDrinkAnimation;
import dev.melribex.client.JuiceThirdPersonGrip;
import dev.melribex.item.AppleJuiceItem;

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
public abstract class JuiceArmPoseMixin {
    /**
     * The shadowed field_3398 supplies field_3654 and field_3675 to the grip pose.
     */
    @Shadow
    @Final
    public class_630 field_3398;

    @Shadow
    @Final
    public class_630 field_3401;

    @Shadow
    @Final
    public class_630 field_27433;

    @Inject(
            method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL")
    )
    private void oak$drink(
            class_1309 entity,
            float limbAngle,
            float limbDistance,
            float age,
            float yaw,
            float pitch,
            CallbackInfo ci
    ) {
        // Non-players, and players for whom either check is true, keep the model's own pose.
        if (!(entity instanceof class_1657) || entity.method_5681() || entity.method_6128()) {
            return;
        }
        // setAngles receives no tick delta, so the partial tick is read from the client's render
        // counter for a smooth animation amount.
        float delta = class_310.method_1551().method_60646().method_60637(false);
        // Both hands are checked, so a juice in each hand poses both arms, each with its own
        // animation amount.
        for (class_1268 hand : class_1268.values()) {
            if (!(entity.method_5998(hand).method_7909() instanceof AppleJuiceItem)) continue;
            float amount = JuiceDrinkAnimation.amount(entity, hand, delta);
            // The field_5808 hand takes the entity's own side from method_6068, and the other hand
            // takes the opposite side via method_5928. For example, if method_6068 returns
            // field_6183, the other hand maps to the opposite side.
            class_1306 side = hand == class_1268.field_5808
                ? entity.method_6068()
                : entity.method_6068().method_5928();
            // The field_6183 side selects field_3401, and any other side selects field_27433;
            // JuiceThirdPersonMixin picks arms by the same rule.
            JuiceThirdPersonGrip.pose(
                side == class_1306.field_6183 ? this.field_3401 : this.field_27433,
                side,
                this.field_3398.field_3654,
                this.field_3398.field_3675,
                age,
                amount
            );
        }
    }
}
