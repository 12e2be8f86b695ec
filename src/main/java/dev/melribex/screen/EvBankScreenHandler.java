/*
 * Backs a menu opened from a bank item held in one hand, with three upgrade slots followed by 27
 * main-inventory slots and 9 hotbar slots. Upgrade contents are copied out of the stack's
 * container component when the menu is built, and later edits are written back to the stack on the
 * server. method_7597 keeps checking that the same bank instance still sits in the same slot and
 * hand, and failing it closes or freezes the menu. Client actions pass through action, which
 * transfers via EvBankService and sends a Snapshot. A ten-tick poll in method_7623 resends state
 * only when it differs from the last snapshot.
 */
package dev.melribex.screen;

import dev.melribex.MelriBex;
import dev.melribex.data.EvBankData;
import dev.melribex.network.EvBankPayloads;
import dev.melribex.server.EvBankService;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public final class EvBankScreenHandler extends class_1703 {
    /**
     * Only items in this tag, other than the bank item itself, fit the upgrade slots or get
     * shift-clicked into them.
     */
    public static final class_6862<class_1792> UPGRADES =
            class_6862.method_40092(class_7924.field_41197, MelriBex.id("ev_bank_upgrades"));
    private final class_1661 owner;
    private final class_1799 bank;
    private final class_1268 hand;
    private final int bankSlot;
    private final UUID bankId;
    private final UUID session;
    private final class_1277 upgrades;
    /**
     * Stays true for the whole constructor so that filling the upgrade inventory from the stack
     * does not write straight back to it.
     */
    private boolean loading = true;
    private EvBankPayloads.State state;
    /**
     * Last snapshot sent, stored with an empty message so the periodic comparison can detect real
     * changes.
     */
    private EvBankPayloads.State lastSent;
    private int ticks;
    public boolean showUpgrades;

    /**
     * Builds the menu from an Opening, which supplies the slot, the hand (offhand flag) and the
     * starting state.
     */
    public EvBankScreenHandler(int id, class_1661 playerInventory, EvBankPayloads.Opening opening) {
        this(id, playerInventory, opening.slot(), opening.offhand() ? class_1268.field_5810 : class_1268.field_5808,
                playerInventory.method_5438(opening.slot()), opening.state().session(), opening.state());
    }

    /**
     * Computes the first state through EvBankService and casts the inventory's player to
     * class_3222, so this path needs that player type.
     */
    public EvBankScreenHandler(int id, class_1661 playerInventory, int slot, class_1268 hand, class_1799 stack, UUID session) {
        this(id, playerInventory, slot, hand, stack, session,
                EvBankService.state((class_3222) playerInventory.field_7546, session, stack, ""));
    }

    private EvBankScreenHandler(int id, class_1661 playerInventory, int slot, class_1268 hand, class_1799 stack, UUID session,
                                EvBankPayloads.State initial) {
        super(MelriBex.EV_BANK_SCREEN, id);
        // A slot outside the inventory's size would break the bank-slot guards below, so it is
        // refused here.
        if (slot < 0 || slot >= playerInventory.method_5439()) {
            throw new IllegalArgumentException("Invalid bank slot");
        }
        this.owner = playerInventory;
        this.bank = stack;
        this.bankSlot = slot;
        this.hand = hand;
        this.session = session;
        this.bankId = initial.bank().id();
        this.state = initial;
        // Upgrade and player slots are enabled only when the world's field_9236 flag is false at
        // construction; elsewhere the flag is public for outside code to change.
        this.showUpgrades = !playerInventory.field_7546.method_37908().field_9236;
        this.upgrades = new class_1277(3) {
            @Override
            public void method_5431() {
                super.method_5431();
                // Only persist server-side changes made after the initial load.
                if (!loading && owner.field_7546 instanceof class_3222) {
                    saveUpgrades();
                }
            }
        };

        // Starts from three empty stacks so a component holding fewer items still fills every
        // slot, then copies each item so the inventory never shares instances with the component.
        class_2371<class_1799> contents = class_2371.method_10213(3, class_1799.field_8037);
        stack.method_57825(class_9334.field_49622, class_9288.field_49334).method_57492(contents);
        for (int i = 0; i < 3; i++) {
            upgrades.method_5447(i, contents.get(i).method_7972());
        }
        for (int i = 0; i < 3; i++) {
            // Three upgrade slots 24 pixels apart, each holding a single item from UPGRADES that
            // is not the bank itself.
            method_7621(new class_1735(upgrades, i, 196 + i * 24, 154) {
                @Override
                public boolean method_7680(class_1799 candidate) {
                    return candidate.method_31573(UPGRADES) && !candidate.method_31574(MelriBex.EV_BANK);
                }

                @Override
                public int method_7675() {
                    return 1;
                }

                @Override
                public boolean method_7682() {
                    return showUpgrades;
                }
            });
        }
        // Handler indices 3..29 map to player indices 9..35; for example, row 1, col 2 gives
        // player index 9 + 9 + 2 = 20 at x 186, y 258.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addPlayerSlot(9 + row * 9 + col, 150 + col * 18, 240 + row * 18);
            }
        }
        // Handler indices 30..38 map to player hotbar indices 0..8.
        for (int i = 0; i < 9; i++) {
            addPlayerSlot(i, 150 + i * 18, 298);
        }
        this.loading = false;
    }

    /**
     * The slot holding the bank can be neither taken from nor filled, which keeps the stack in
     * place while the menu is open.
     */
    private void addPlayerSlot(int index, int x, int y) {
        method_7621(new class_1735(owner, index, x, y) {
            @Override
            public boolean method_7674(class_1657 player) {
                return index != bankSlot;
            }

            @Override
            public boolean method_7680(class_1799 candidate) {
                return index != bankSlot;
            }

            @Override
            public boolean method_7682() {
                return showUpgrades;
            }
        });
    }

    private void saveUpgrades() {
        // Skips the write if the bank is no longer valid, so a moved or swapped stack is never
        // changed.
        if (!method_7597(owner.field_7546)) {
            return;
        }
        class_2371<class_1799> contents = class_2371.method_10213(3, class_1799.field_8037);
        for (int i = 0; i < 3; i++) {
            contents.set(i, upgrades.method_5438(i).method_7972());
        }
        bank.method_57379(class_9334.field_49622, class_9288.method_57493(contents));
        // The bank data is read back and stored again through changed, so saving upgrades also
        // updates the EV_BANK_DATA component.
        EvBankData data = EvBankService.data(bank);
        bank.method_57379(MelriBex.EV_BANK_DATA, data.changed(data.evs()));
        owner.method_5431();
    }

    public EvBankPayloads.State state() { return state; }
    public UUID session() { return session; }
    public int bankSlot() { return bankSlot; }
    public class_1268 hand() { return hand; }
    public class_1799 bankStack() { return bank; }

    /**
     * Ignores states meant for another session.
     */
    public void update(EvBankPayloads.State update) {
        if (update.session().equals(session)) {
            this.state = update;
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // On the side where field_9236 is set, the check always passes.
        if (player.method_37908().field_9236) return true;
        // Every condition must hold: same player, same stack instance in bankSlot and in the hand,
        // count 1, same bank id, and for the main hand the selected slot must equal bankSlot. For
        // example, with the bank in slot 4 and the player scrolled to slot 5, the menu becomes
        // invalid.
        return player == owner.field_7546 && player.method_5805() && !player.method_7325()
                && owner.method_5438(bankSlot) == bank && player.method_5998(hand) == bank
                && bank.method_31574(MelriBex.EV_BANK) && bank.method_7947() == 1
                && EvBankService.data(bank).id().equals(bankId)
                && (hand == class_1268.field_5810 || owner.field_7545 == bankSlot);
    }

    public void action(class_3222 player, EvBankPayloads.Action request) {
        // Requests from another player, for a menu that is not open, or with a different sync id
        // or session are silently dropped.
        if (player != owner.field_7546 || player.field_7512 != this || request.syncId() != field_7763
                || !request.session().equals(session)) return;
        if (!method_7597(player)) {
            player.method_7346();
            return;
        }
        String message = EvBankService.transfer(player, bank, request);
        send(player, message);
        // Calls the parent's method_7623 directly so slot changes go out at once without advancing
        // the tick counter.
        super.method_7623();
    }

    private void send(class_3222 player, String message) {
        state = EvBankService.state(player, session, bank, message);
        // The message is removed from the stored copy because the poll builds state with an empty
        // message; otherwise a message alone would trigger a resend.
        lastSent = new EvBankPayloads.State(state.session(), state.bank(), state.team(), state.battle(), "");
        ServerPlayNetworking.send(player, new EvBankPayloads.Snapshot(field_7763, state));
    }

    @Override
    public void method_7623() {
        super.method_7623();
        if (owner == null || !(owner.field_7546 instanceof class_3222 player)) return;
        // Resync every ten ticks, and only when the state has changed since the last snapshot.
        if (++ticks % 10 != 0 || !method_7597(player)) return;
        EvBankPayloads.State latest = EvBankService.state(player, session, bank, "");
        if (!latest.equals(lastSent)) send(player, "");
    }

    @Override
    public void method_7593(int index, int button, class_1713 type, class_1657 player) {
        // The bank item itself can never be clicked or hotbar-swapped away.
        if (index >= 0 && index < field_7761.size()) {
            class_1735 slot = field_7761.get(index);
            // Blocks any slot that maps to the bank's inventory index.
            if (slot.field_7871 == owner && slot.method_34266() == bankSlot) return;
        }
        // Also covers swaps started from another slot whose button names the bank's hotbar index.
        if (type == class_1713.field_7791 && button == bankSlot) return;
        super.method_7593(index, button, type, player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index < 0 || index >= field_7761.size()) return class_1799.field_8037;
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7674(player) || !slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        if (index < 3) {
            if (!method_7616(stack, 3, 39, true)) return class_1799.field_8037;
        } else if (stack.method_31573(UPGRADES) && !stack.method_31574(MelriBex.EV_BANK)) {
            if (!method_7616(stack, 0, 3, false)) return class_1799.field_8037;
        } else if (index < 30) {
            if (!method_7616(stack, 30, 39, false)) return class_1799.field_8037;
        } else if (!method_7616(stack, 3, 30, false)) {
            return class_1799.field_8037;
        }
        // An emptied slot is set to empty explicitly, and a partial move only marks the slot
        // changed.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        slot.method_7667(player, stack);
        // Returns the pre-move copy only if some items actually moved, and empty otherwise.
        return stack.method_7947() == original.method_7947() ? class_1799.field_8037 : original;
    }
}
