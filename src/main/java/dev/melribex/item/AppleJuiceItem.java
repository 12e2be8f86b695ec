/*
 * Makes a drinkable juice whose flavor sets its food settings, its effect strength and length, and
 * its tooltip color gradient. Drinking it on the server applies the ENERGETIC effect. Sneak-using
 * it goes to interactGeneral instead. Pokémon selection goes through canUseOnPokemon and
 * applyToPokemon, which leave the eligibility rules and the feeding itself to MountJuiceService.
 * When the new effect outranks the one already active, the flavor's ordinal is recorded on the
 * player.
 */
package dev.melribex.item;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.item.battle.BagItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.MelriBex;
import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.server.MountJuiceService;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AppleJuiceItem extends class_1792 implements PokemonSelectingItem {
    private final JuiceFlavor flavor;

    public AppleJuiceItem(JuiceFlavor flavor) {
        super(new class_1792.class_1793().method_19265(flavor.defaultFood()));
        this.flavor = flavor;
    }

    public JuiceFlavor flavor() {
        return flavor;
    }

    @Override
    public BagItem getBagItem() {
        return null;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        // Pokémon with no owning player are rejected at once. Otherwise eligibility is checked
        // against the overworld's game time, so the same clock is used whatever dimension the
        // owner is in.
        var owner = pokemon.getOwnerPlayer();
        return owner != null
                && MountJuiceService.eligible(pokemon, flavor, owner.method_5682().method_30002().method_8510());
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon) {
        // A successful feed reports success with the stack, and a refused one reports failure.
        return MountJuiceService.feed(player, pokemon, stack)
                ? class_1271.method_22427(stack) : class_1271.method_22431(stack);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // Sneaking switches from drinking to the Pokémon path. Only a server player runs
        // interactGeneral; on the client the result is success with no action.
        if (player.method_5715()) {
            var stack = player.method_5998(hand);
            return player instanceof class_3222 serverPlayer
                    ? interactGeneral(serverPlayer, stack)
                    : class_1271.method_22427(stack);
        }
        return super.method_7836(world, player, hand);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        var result = super.method_7861(stack, world, user);
        if (!world.field_9236) {
            var old = user.method_6112(MelriBex.ENERGETIC);
            // The new effect takes priority when there is no current effect, when it is stronger,
            // or when it is equally strong and its duration is at least the remaining one. For
            // example, with amplifier 1 and 6000 ticks, an existing amplifier 1 with 4000 ticks
            // left is outranked, but one with 7000 ticks left is not.
            var takesPriority = old == null
                    || old.method_5578() < flavor.amplifier()
                    || old.method_5578() == flavor.amplifier() && old.method_5584() <= flavor.ticks();
            user.method_6092(new class_1293(
                    MelriBex.ENERGETIC, flavor.ticks(), flavor.amplifier(), false, false, true));
            // Only a priority win rewrites the stored flavor, so a weaker juice drunk over a
            // stronger one leaves the earlier flavor recorded.
            if (takesPriority && user instanceof EnergyPlayerState state)
                state.oak$setJuiceFlavor(flavor.ordinal());
        }
        return result;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltip, class_1836 type) {
        var label = class_2561.method_43469("oak.juice.tooltip", flavor.minutes()).getString();
        // The label is split into code points rather than chars, so surrogate pairs stay whole and
        // each visible character gets one color.
        var codePoints = label.codePoints().toArray();
        var colored = class_2561.method_43473();
        for (var cursor = 0; cursor < codePoints.length; cursor++) {
            // ratio runs from 0 at the first character to 1 at the last; 5 characters give 0,
            // 0.25, 0.5, 0.75 and 1. The max(1, …) guard avoids division by zero for a
            // one-character label.
            var ratio = (float) cursor / Math.max(1, codePoints.length - 1);
            colored.method_10852(class_2561.method_43470(new String(Character.toChars(codePoints[cursor])))
                    .method_27694(style -> style.method_36139(tooltipColor(ratio))));
        }
        tooltip.add(colored);
        tooltip.add(class_2561.method_43471("oak.juice.pokemon_hint").method_27692(class_124.field_1080));
    }

    /**
     * Samples the flavor's gradient at position and lightens each RGB channel 35% toward white; a
     * channel of 100 becomes round(100 + 155 × 0.35) = 154. Any alpha bits are dropped.
     */
    private int tooltipColor(float position) {
        var source = flavor.color(position);
        var result = 0;
        for (var shift : new int[]{16, 8, 0}) {
            var channel = source >> shift & 0xFF;
            result |= Math.round(channel + (255 - channel) * 0.35F) << shift;
        }
        return result;
    }
}
