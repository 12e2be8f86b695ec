/*
 * A plain item whose only behavior is a three-line tooltip from translation keys: a gray
 * description, a red bonus line and a gray note about the single bonus. It has no use logic or
 * inventory logic of its own.
 */
package dev.melribex.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class EvBattleCartridgeItem extends class_1792 {
    public EvBattleCartridgeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("oak.bank.cartridge.tooltip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("oak.bank.cartridge.bonus").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43471("oak.bank.cartridge.single_bonus").method_27692(class_124.field_1080));
    }
}
