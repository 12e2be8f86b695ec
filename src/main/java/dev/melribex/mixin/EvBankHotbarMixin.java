/*
 * Wraps each hotbar slot render so that EvBankClient can set up state for that player and stack
 * before the slot draws. beginHotbar returns the prior state and endHotbar receives it back. The
 * finally block restores it even if the original render throws, so the state does not carry over
 * to the next slot.
 */
package dev.melribex.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.melribex.client.EvBankClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class EvBankHotbarMixin {
    @WrapMethod(method = "renderHotbarItem")
    private void oak$openingIcon(class_332 context, int x, int y, class_9779 ticks,
                                 class_1657 player, class_1799 stack, int seed,
                                 Operation<Void> original) {
        var previous = EvBankClient.beginHotbar(player, stack);
        try {
            original.call(context, x, y, ticks, player, stack, seed);
        } finally {
            EvBankClient.endHotbar(previous);
        }
    }
}
