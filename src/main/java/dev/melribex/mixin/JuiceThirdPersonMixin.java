/*
 * Replaces third-person drawing of an AppleJuiceItem held by a class_742 when the layer's model is
 * a class_572. The pose stack is moved into the chosen arm's space, and
 * JuiceThirdPersonGrip.attach positions the item there. The item renderer then draws it with mode
 * field_4315 before the vanilla method is cancelled. Other items, other entities and other models
 * fall through to the original rendering.
 */
package dev.melribex.mixin;

import dev.melribex.client.JuiceThirdPersonGrip;
import dev.melribex.item.AppleJuiceItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_989.class)
public abstract class JuiceThirdPersonMixin<T extends class_1309, M extends class_583<T> & class_3881>
        extends class_3887<T, M> {
    /**
     * This constructor exists only so the class compiles as a subclass of class_3887.
     */
    protected JuiceThirdPersonMixin(class_3883<T, M> context) {
        super(context);
    }

    @Inject(method = "renderItem", at = @At("HEAD"), cancellable = true)
    private void oak$grip(
            class_1309 entity,
            class_1799 stack,
            class_811 mode,
            class_1306 side,
            class_4587 matrices,
            class_4597 vertices,
            int light,
            CallbackInfo ci
    ) {
        if (!(stack.method_7909() instanceof AppleJuiceItem)) return;
        if (!(entity instanceof class_742 player)
                || !(this.method_17165() instanceof class_572<?> model)) {
            return;
        }

        // The arm is picked with the same side rule as JuiceArmPoseMixin, so the item sits on the
        // arm that method posed.
        class_630 arm = side == class_1306.field_6183
            ? model.field_3401
            : model.field_27433;
        // Pushing before the try and popping in finally keeps the matrix stack balanced even if
        // rendering throws; otherwise later draws would inherit this transform.
        matrices.method_22903();
        try {
            // method_22703 applies the arm's transform to the stack, so everything after this
            // point is placed relative to the arm.
            arm.method_22703(matrices);
            // The boolean passed to attach is true only when method_52814().comp_1629() is
            // field_41122, which lets the grip vary with that value.
            JuiceThirdPersonGrip.attach(
                matrices,
                arm,
                side,
                player.method_52814().comp_1629() == class_8685.class_7920.field_41122
            );
            // The incoming mode is ignored and field_4315 is used instead, with field_21444 as
            // overlay and method_5628() as the seed argument.
            class_310.method_1551().method_1480().method_23177(
                entity,
                stack,
                class_811.field_4315,
                false,
                matrices,
                vertices,
                entity.method_37908(),
                light,
                class_4608.field_21444,
                entity.method_5628()
            );
        } finally {
            matrices.method_22909();
        }
        // Cancelling happens only after the stack has been restored in finally.
        ci.cancel();
    }
}
