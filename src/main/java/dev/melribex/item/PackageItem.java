package dev.melribex.item;

import dev.melribex.MelriBex;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * A parcel. Using it asks the server's PackageService to open its catalogue; the stack stays in
 * the hand, because a confirmed cart is what removes it.
 */
public final class PackageItem extends class_1792 {
    public PackageItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        var stack = player.method_5998(hand);
        if (player instanceof class_3222 serverPlayer) {
            MelriBex.service(serverPlayer.method_5682()).open(serverPlayer, stack);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
