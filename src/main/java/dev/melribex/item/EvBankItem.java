/*
 * The EV bank item is passed to EvBankService.identify on server inventory ticks when a player
 * holds it, and again when it is used. Using it opens an EvBankScreenHandler bound to the holding
 * slot, the hand, the stack and a fresh session id. The opening payload sent to the client carries
 * the same slot and hand plus a state snapshot from EvBankService for that session, so both sides
 * refer to one stack and one session. The tooltip shows the stored EV total against 15120.
 */
package dev.melribex.item;

import dev.melribex.network.EvBankPayloads;
import dev.melribex.screen.EvBankScreenHandler;
import dev.melribex.server.EvBankService;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class EvBankItem extends class_1792 {
    public EvBankItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Only server-side ticks of a stack held by a player identify it.
        if (!world.field_9236 && entity instanceof class_1657)
            EvBankService.identify(stack);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        var stack = player.method_5998(hand);
        // Spectators get a failed result and no screen.
        if (player.method_7325()) return class_1271.method_22431(stack);
        if (player instanceof class_3222 serverPlayer) {
            // Identification is repeated on use rather than relying on an earlier inventory tick.
            EvBankService.identify(stack);
            serverPlayer.field_7512.method_7623();
            // Slot 40 is the off-hand index in the player inventory; otherwise the selected hotbar
            // index is used. The menu factory and the opening data both capture this value.
            var slot = hand == class_1268.field_5810 ? 40 : player.method_31548().field_7545;
            // Each opening gets a new random session id, which is shared by the handler and the
            // state snapshot.
            var sessionId = UUID.randomUUID();
            serverPlayer.method_17355(new ExtendedScreenHandlerFactory<EvBankPayloads.Opening>() {
                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43471("item.cobblemon_oak_package.poke_ev_bank");
                }

                @Override
                public EvBankPayloads.Opening getScreenOpeningData(class_3222 viewer) {
                    return new EvBankPayloads.Opening(
                            slot, hand == class_1268.field_5810, EvBankService.state(viewer, sessionId, stack, ""));
                }

                @Override
                public class_1703 createMenu(int id, class_1661 inventory, class_1657 viewer) {
                    return new EvBankScreenHandler(id, inventory, slot, hand, stack, sessionId);
                }
            });
        }
        // Reports success on the client and a consume result on the server.
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                              List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("oak.bank.tooltip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("oak.bank.contents",
                        EvBankService.data(stack).evs().total(), 15120)
                .method_27692(class_124.field_1075));
    }
}
