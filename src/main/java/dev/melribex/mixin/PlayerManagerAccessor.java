/*
 * Exposes class_3324's savePlayerData as oak$savePlayerData, so callers can save one player's data
 * directly.
 */
package dev.melribex.mixin;

import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3324.class)
public interface PlayerManagerAccessor {
    @Invoker("savePlayerData")
    void oak$savePlayerData(class_3222 player);
}
