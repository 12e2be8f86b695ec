/*
 * Shifts a party-slot icon sideways and draws a timer beside the level text in the PartyOverlay
 * render pass when MountJuiceHud reports that slot's Pokemon as active. Four wrapped calls inside
 * render share state through two @Share slots. The getUuid and getIcon wrappers record the Pokemon
 * and icon being drawn, and the later blit and text wrappers read them. This only works if render
 * calls getUuid and getIcon for a slot before it draws that slot's icon and level text.
 */
package dev.melribex.mixin;

import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.activestate.PokemonState;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import dev.melribex.client.MountJuiceHud;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(PartyOverlay.class)
public abstract class MountPartyHudMixin {
    /**
     * Stores every Pokemon whose getUuid is called during render in the oak$pokemon slot,
     * replacing the previous one, and returns the real UUID unchanged.
     */
    @WrapOperation(method = "render", at = @At(value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/pokemon/Pokemon;getUuid()Ljava/util/UUID;", remap = false))
    private UUID oak$pokemon(Pokemon pokemon, Operation<UUID> original,
            @Share("oak$pokemon") LocalRef<Pokemon> selected) {
        selected.set(pokemon);
        return original.call(pokemon);
    }

    /**
     * Keeps the icon returned for the current state so the blit wrapper can tell the icon draw
     * apart from other textures drawn through the same call.
     */
    @WrapOperation(method = "render", at = @At(value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/pokemon/activestate/PokemonState;getIcon",
            remap = false))
    private class_2960 oak$icon(PokemonState state, Pokemon pokemon, Operation<class_2960> original,
            @Share("oak$icon") LocalRef<class_2960> icon) {
        class_2960 value = original.call(state, pokemon);
        icon.set(value);
        return value;
    }

    @WrapOperation(method = "render", at = @At(value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/api/gui/GuiUtilsKt;blitk$default",
            remap = false))
    private void oak$badge(class_4587 matrices, class_2960 texture, Number x, Number y, Number height, Number width,
            Number u, Number v, Number textureWidth, Number textureHeight, Number red, Number green, Number blue,
            Number alpha, Number z, boolean blend, float scale, int mask, Object marker, Operation<Void> original,
            @Share("oak$pokemon") LocalRef<Pokemon> pokemon,
            @Share("oak$icon") LocalRef<class_2960> icon) {
        // Only the draw whose texture equals the stored icon is moved, and a null stored icon
        // never matches. The added amount is 6 divided by scale: at scale 0.5 x grows by 12, and
        // at scale 2 by 3.
        if (texture.equals(icon.get()) && MountJuiceHud.active(pokemon.get()))
            x = x.doubleValue() + 6.0F / scale;
        original.call(matrices, texture, x, y, height, width, u, v, textureWidth, textureHeight, red, green, blue,
                alpha, z, blend, scale, mask, marker);
    }

    @WrapOperation(method = "render", at = @At(value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/client/render/RenderHelperKt;drawScaledText$default",
            remap = false))
    private void oak$timer(class_332 context, class_2960 font, class_5250 text, Number x, Number y, float scale,
            Number opacity, int color, int align, boolean shadow, boolean centered, Integer width,
            Integer height, int mask, Object marker, Operation<Void> original,
            @Share("oak$pokemon") LocalRef<Pokemon> pokemon) {
        // The level text is drawn first, so the timer is drawn after it at the same x and y.
        original.call(context, font, text, x, y, scale, opacity, color, align, shadow, centered, width,
                height, mask, marker);
        // Only text whose content is a class_2588 with method_11022 equal to "cobblemon.ui.lv"
        // triggers the timer; all other text passes through untouched.
        if (text.method_10851() instanceof class_2588 t && t.method_11022().equals("cobblemon.ui.lv"))
            MountJuiceHud.timer(context, pokemon.get(), x.floatValue(), y.floatValue());
    }
}
