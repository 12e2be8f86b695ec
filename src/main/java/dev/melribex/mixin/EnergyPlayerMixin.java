/*
 * Gives every player a tracked integer holding a juice flavor index, exposed through
 * EnergyPlayerState. It is saved and loaded under the "OakJuiceFlavor" NBT key at the end of the
 * player's custom-data methods. Writes are normalized through JuiceFlavor, while reads return the
 * tracked value directly.
 */
package dev.melribex.mixin;

import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class EnergyPlayerMixin implements EnergyPlayerState {
    /**
     * Being static, this single key is shared by all players, and each player holds its own value
     * under it.
     */
    @Unique
    private static final class_2940<Integer> OAK_JUICE_FLAVOR = class_2945.method_12791(
            class_1657.class,
            class_2943.field_13327
    );

    @Inject(method = "initDataTracker", at = @At("TAIL"))
    private void oak$trackFlavor(class_2945.class_9222 builder, CallbackInfo ci) {
        // The value starts at 0 until a flavor is set or loaded.
        builder.method_56912(OAK_JUICE_FLAVOR, 0);
    }

    @Override
    public int oak$getJuiceFlavor() {
        return ((class_1657) (Object) this).method_5841().method_12789(OAK_JUICE_FLAVOR);
    }

    @Override
    public void oak$setJuiceFlavor(int flavor) {
        ((class_1657) (Object) this).method_5841()
                .method_12778(OAK_JUICE_FLAVOR, JuiceFlavor.fromIndex(flavor).ordinal());
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void oak$saveFlavor(class_2487 nbt, CallbackInfo ci) {
        nbt.method_10569("OakJuiceFlavor", oak$getJuiceFlavor());
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void oak$loadFlavor(class_2487 nbt, CallbackInfo ci) {
        // For saves without the key, the NBT integer getter yields 0, which then goes through the
        // same normalizing setter.
        oak$setJuiceFlavor(nbt.method_10550("OakJuiceFlavor"));
    }
}
