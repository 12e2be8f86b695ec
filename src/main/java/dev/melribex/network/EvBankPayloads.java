/*
 * Defines the records exchanged for an EV bank screen and how each is written to and read from a
 * packet buffer. Opening and Snapshot both carry a State and share writeState and readState, so
 * those two methods must handle fields in exactly the same order. As register declares, Action
 * travels from client to server and Snapshot from server to client. Opening has a codec but is not
 * registered as a payload here.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;
import dev.melribex.data.EvBankData;
import dev.melribex.data.EvValues;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class EvBankPayloads {
    private EvBankPayloads() {}

    public record Member(int slot, UUID id, String species, String name, boolean nicknamed, int level, boolean shiny,
                         String gender, EvValues evs) {}

    public record State(UUID session, EvBankData bank, List<Member> team, boolean battle, String message) {
        /**
         * Copying makes the team immutable; List.copyOf throws on a null list or a null member.
         */
        public State { team = List.copyOf(team); }
    }

    public record Opening(int slot, boolean offhand, State state) {
        public static final class_9139<class_9129, Opening> CODEC = class_9139.method_56437(
                (buffer, value) -> {
                    buffer.method_10804(value.slot);
                    buffer.method_52964(value.offhand);
                    writeState(buffer, value.state);
                }, buffer -> new Opening(buffer.method_10816(), buffer.readBoolean(), readState(buffer)));
    }

    public enum Operation { STORE, ASSIGN }

    /**
     * The codec writes only the first six amounts. Encoding an Action with fewer than six throws,
     * and any beyond six are dropped. Decoding always yields exactly six.
     */
    public record Action(int syncId, UUID session, long revision, UUID pokemon, Operation operation, List<Integer> amounts)
            implements class_8710 {
        public static final class_8710.class_9154<Action> ID = new class_8710.class_9154<>(MelriBex.id("ev_bank_action"));
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.syncId);
            buffer.method_10797(value.session);
            buffer.method_10791(value.revision);
            buffer.method_10797(value.pokemon);
            buffer.method_10817(value.operation);
            for (int i = 0; i < 6; i++) buffer.method_10804(value.amounts.get(i));
        }, buffer -> {
            int sync = buffer.method_10816();
            UUID session = buffer.method_10790();
            long revision = buffer.method_10792();
            UUID pokemon = buffer.method_10790();
            Operation op = buffer.method_10818(Operation.class);
            ArrayList<Integer> values = new ArrayList<>();
            for (int i = 0; i < 6; i++) values.add(buffer.method_10816());
            return new Action(sync, session, revision, pokemon, op, values);
        });

        /**
         * Same immutable copy as State's team, so a null amount is rejected at construction.
         */
        public Action { amounts = List.copyOf(amounts); }

        @Override public class_8710.class_9154<Action> method_56479() { return ID; }
    }

    public record Snapshot(int syncId, State state) implements class_8710 {
        public static final class_8710.class_9154<Snapshot> ID = new class_8710.class_9154<>(MelriBex.id("ev_bank_snapshot"));
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.syncId);
            writeState(buffer, value.state);
        }, buffer -> new Snapshot(buffer.method_10816(), readState(buffer)));

        @Override public class_8710.class_9154<Snapshot> method_56479() { return ID; }
    }

    private static void writeState(class_9129 buffer, State value) {
        buffer.method_10797(value.session);
        EvBankData.PACKET_CODEC.encode(buffer, value.bank);
        buffer.method_10804(value.team.size());
        for (Member member : value.team) {
            buffer.method_10804(member.slot);
            buffer.method_10797(member.id);
            buffer.method_10788(member.species, 256);
            buffer.method_10788(member.name, 256);
            buffer.method_52964(member.nicknamed);
            buffer.method_10804(member.level);
            buffer.method_52964(member.shiny);
            buffer.method_10788(member.gender, 24);
            // Every entry of the EV array is written, but readState reads exactly six. The array
            // must have six entries or every later field is read out of place.
            for (int ev : member.evs.array()) buffer.method_10804(ev);
        }
        buffer.method_52964(value.battle);
        buffer.method_10788(value.message, 128);
    }

    private static State readState(class_9129 buffer) {
        UUID session = buffer.method_10790();
        EvBankData bank = EvBankData.PACKET_CODEC.decode(buffer);
        int size = buffer.method_10816();
        // Size and slot are checked on read only: 0 to 6 members and slots 0 to 5. A value such as
        // 7 fails with IllegalArgumentException before any Member is built.
        if (size < 0 || size > 6) throw new IllegalArgumentException("Invalid party size");
        ArrayList<Member> team = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int slot = buffer.method_10816();
            if (slot < 0 || slot >= 6) throw new IllegalArgumentException("Invalid party slot");
            UUID id = buffer.method_10790();
            // These length caps (256, 256, 24, and 128 for the message) mirror the ones writeState
            // uses.
            String species = buffer.method_10800(256);
            String name = buffer.method_10800(256);
            boolean nicknamed = buffer.readBoolean();
            int level = buffer.method_10816();
            boolean shiny = buffer.readBoolean();
            String gender = buffer.method_10800(24);
            int[] evs = new int[6];
            for (int j = 0; j < 6; j++) evs[j] = buffer.method_10816();
            team.add(new Member(slot, id, species, name, nicknamed, level, shiny, gender, EvValues.of(evs)));
        }
        // Java evaluates arguments left to right, so the battle flag is read before the message,
        // matching the write order.
        return new State(session, bank, team, buffer.readBoolean(), buffer.method_10800(128));
    }

    /**
     * Only Action and Snapshot are registered, one in each direction; Opening is encoded through
     * its own CODEC instead.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(Action.ID, Action.CODEC);
        PayloadTypeRegistry.playS2C().register(Snapshot.ID, Snapshot.CODEC);
    }
}
