/*
 * An optional mixin into EMI's screen lookup. When the of method receives an EvBankScreen, the
 * argument is replaced with null before the method body runs. @Pseudo lets the mixin target a
 * class that may not be present.
 */
package dev.melribex.mixin;

import dev.melribex.client.EvBankScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "dev.emi.emi.screen.EmiScreenBase", remap = false)
public abstract class EvBankEmiMixin {
    @ModifyVariable(method = "of", at = @At("HEAD"), argsOnly = true, remap = false)
    private static class_437 oak$deviceScreen(class_437 screen) {
        return screen instanceof EvBankScreen ? null : screen;
    }
}
