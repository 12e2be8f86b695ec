/*
 * A wearable item for the head slot. Implementing the equipment interface assigns it to the helmet
 * slot, and using it equips it or swaps it with what is already worn, through the vanilla
 * equip-and-swap helper. The tooltip fills one translated sentence with a yellow objects term and
 * an aqua abilities term; the rest of the sentence is gray.
 */
package dev.melribex.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_5151;

public final class PokeSpecsItem extends class_1792 implements class_5151 {
    public PokeSpecsItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1304 method_7685() {
        return class_1304.field_6169;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43469(
                        "oak.specs.tooltip",
                        class_2561.method_43471("oak.specs.tooltip.objects").method_27692(class_124.field_1065),
                        class_2561.method_43471("oak.specs.tooltip.abilities").method_27692(class_124.field_1075))
                .method_27692(class_124.field_1080));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return method_48576(this, world, user, hand);
    }
}
