/*
 * Replaces first-person held-item rendering whenever EvBankClient reports a hand holding the EV
 * bank. Vanilla rendering of both hands is cancelled. Unless an EvBankScreen is open,
 * EvBankFirstPersonRenderer draws the bank using the client's opening progress and focus for this
 * frame's delta.
 */
package dev.melribex.mixin;

import dev.melribex.client.EvBankClient;
import dev.melribex.client.EvBankFirstPersonRenderer;
import dev.melribex.client.EvBankScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_759.class, priority = 1200)
public abstract class EvBankFirstPersonMixin {
    @Inject(method = "renderItem(FLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;Lnet/minecraft/client/network/ClientPlayerEntity;I)V",
            at = @At("HEAD"), cancellable = true)
    private void oak$twoHands(float delta, class_4587 matrices, class_4597.class_4598 vertices,
                              class_746 player, int light, CallbackInfo ci) {
        var bankHand = EvBankClient.hand(player);
        if (bankHand == null) return;
        // Cancellation happens even while the screen is open, so no hand renders at all then.
        ci.cancel();
        if (!(class_310.method_1551().field_1755 instanceof EvBankScreen)) {
            EvBankFirstPersonRenderer.render(
                    player, player.method_5998(bankHand), EvBankClient.open(player, bankHand, delta),
                    EvBankClient.focus(delta), matrices, vertices, light, false
            );
            // Draws the pending batched geometry right after the custom render.
            vertices.method_22993();
        }
    }
}
