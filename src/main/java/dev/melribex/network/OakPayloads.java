/*
 * Encodes and decodes the network payloads for an "Oak" session, each tagged with a session UUID.
 * The server sends an Open offer list (or raw OpenPart byte slices) and a Result. The client
 * answers with a Confirm or ConfirmPart cart of choices, or a Cancel. Each record pairs an ID with
 * a codec whose write and read lambdas must handle fields in the same order. Decoders enforce
 * fixed ranges and counts through bounded and throw IllegalArgumentException on bad data. register
 * binds the six types to their directions.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;
import dev.melribex.data.CartRules;
import dev.melribex.data.ParcelKind;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class OakPayloads {
    public static final int LEGACY_OPEN_ENTRIES = 128;
    /**
     * Largest byte array an OpenPart decoder accepts: 256 × 1024 = 262,144 bytes.
     */
    public static final int OPEN_PART_BYTES = 256 * 1024;
    /**
     * Choice cap when decoding a ConfirmPart, a quarter of the 128 a whole Confirm may carry.
     */
    public static final int CONFIRM_PART_CHOICES = 32;

    private OakPayloads() {
    }

    /**
     * A decoded variant must hold between 1 and 16 stacks.
     */
    public record Variant(String id, List<class_1799> stacks) {
    }

    /**
     * On decode the id is capped at 128 characters, category at 32 and name at 256, with cost in
     * 1..10000 and 1..128 variants.
     */
    public record Entry(String id, String category, String name, int cost, List<Variant> variants) {
    }

    public record Open(UUID session, int budget, int animationMs, List<Entry> entries, ParcelKind kind)
            implements class_8710 {
        public static final class_8710.class_9154<Open> ID = new class_8710.class_9154<>(MelriBex.id("open"));
        /**
         * The encoder writes session, budget, animationMs, kind, the entry count, then each nested
         * entry; the decoder below must keep this order. Nothing is range-checked here, so an
         * out-of-range budget encodes fine but fails on decode.
         */
        public static final class_9139<class_9129, Open> CODEC = class_9139.method_56437((buf, value) -> {
            buf.method_10797(value.session);
            buf.method_10804(value.budget);
            buf.method_10804(value.animationMs);
            buf.method_10817(value.kind);
            buf.method_10804(value.entries.size());
            for (Entry entry : value.entries) {
                buf.method_10788(entry.id, 128);
                buf.method_10788(entry.category, 32);
                buf.method_10788(entry.name, 256);
                buf.method_10804(entry.cost);
                buf.method_10804(entry.variants.size());
                for (Variant variant : entry.variants) {
                    buf.method_10788(variant.id, 128);
                    buf.method_10804(variant.stacks.size());
                    for (class_1799 stack : variant.stacks) {
                        class_1799.field_48349.encode(buf, stack);
                    }
                }
            }
        }, buf -> {
            UUID session = buf.method_10790();
            int budget = buf.method_10816();
            int animation = buf.method_10816();
            // The kind is read before the settings check only because it was written before the
            // entries; for example, budget 0 or an animation of 1500 ms throws right after this
            // read.
            ParcelKind kind = buf.method_10818(ParcelKind.class);
            if (budget < 1 || budget > 10000 || animation < 800 || animation > 1400) {
                throw new IllegalArgumentException("Bad Oak settings");
            }
            List<Entry> entries = new ArrayList<>();
            // Each entry needs at least five bytes, so the remaining size caps the count.
            int n = bounded(buf, buf.readableBytes() / 5);
            for (int i = 0; i < n; i++) {
                String id = buf.method_10800(128);
                String category = buf.method_10800(32);
                String name = buf.method_10800(256);
                int cost = buf.method_10816();
                if (cost < 1 || cost > 10000) {
                    throw new IllegalArgumentException("Bad Oak cost");
                }
                List<Variant> variants = new ArrayList<>();
                // Up to 128 variants per entry; a count of zero passes here but is rejected once
                // the loop ends.
                int vn = bounded(buf, 128);
                for (int j = 0; j < vn; j++) {
                    String variant = buf.method_10800(128);
                    List<class_1799> stacks = new ArrayList<>();
                    // Up to 16 stacks per variant, with zero rejected just below.
                    int sn = bounded(buf, 16);
                    for (int k = 0; k < sn; k++) {
                        stacks.add(class_1799.field_48349.decode(buf));
                    }
                    if (stacks.isEmpty()) {
                        throw new IllegalArgumentException("Empty Oak variant");
                    }
                    // List.copyOf yields unmodifiable lists and throws on null elements, so
                    // decoded records cannot be changed afterwards.
                    variants.add(new Variant(variant, List.copyOf(stacks)));
                }
                if (variants.isEmpty()) {
                    throw new IllegalArgumentException("Empty Oak entry");
                }
                entries.add(new Entry(id, category, name, cost, List.copyOf(variants)));
            }
            return new Open(session, budget, animation, List.copyOf(entries), kind);
        });

        /**
         * Keeps callers that predate the kind field working by defaulting to ParcelKind.STARTER.
         */
        public Open(UUID session, int budget, int animationMs, List<Entry> entries) {
            this(session, budget, animationMs, entries, ParcelKind.STARTER);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public record OpenPart(UUID session, int index, boolean last, byte[] bytes) implements class_8710 {
        public static final class_8710.class_9154<OpenPart> ID = new class_8710.class_9154<>(MelriBex.id("open_part"));
        /**
         * Decoding caps only the byte array, at OPEN_PART_BYTES; index and last are taken as sent
         * without checks.
         */
        public static final class_9139<class_9129, OpenPart> CODEC = class_9139.method_56437((buf, value) -> {
            buf.method_10797(value.session);
            buf.method_10804(value.index);
            buf.method_52964(value.last);
            buf.method_10813(value.bytes);
        }, buf -> new OpenPart(buf.method_10790(), buf.method_10816(), buf.readBoolean(),
                buf.method_10803(OPEN_PART_BYTES)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * A whole cart in one payload; readChoices accepts up to 128 choices here.
     */
    public record Confirm(UUID session, List<CartRules.Choice> cart) implements class_8710 {
        public static final class_8710.class_9154<Confirm> ID = new class_8710.class_9154<>(MelriBex.id("confirm"));
        public static final class_9139<class_9129, Confirm> CODEC = class_9139.method_56437((buf, value) -> {
            buf.method_10797(value.session);
            writeChoices(buf, value.cart);
        }, buf -> {
            UUID session = buf.method_10790();
            return new Confirm(session, readChoices(buf, 128));
        });

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Uses the same wire layout as Confirm, but decoding rejects more than CONFIRM_PART_CHOICES
     * (32) choices.
     */
    public record ConfirmPart(UUID session, List<CartRules.Choice> cart) implements class_8710 {
        public static final class_8710.class_9154<ConfirmPart> ID = new class_8710.class_9154<>(MelriBex.id("confirm_part"));
        public static final class_9139<class_9129, ConfirmPart> CODEC = class_9139.method_56437((buf, value) -> {
            buf.method_10797(value.session);
            writeChoices(buf, value.cart);
        }, buf -> new ConfirmPart(buf.method_10790(), readChoices(buf, CONFIRM_PART_CHOICES)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Writes the count and then offer/variant pairs with no size check, so a caller sending 40
     * choices in a ConfirmPart makes the receiver's decode throw.
     */
    private static void writeChoices(class_9129 buf, List<CartRules.Choice> choices) {
        buf.method_10804(choices.size());
        for (CartRules.Choice choice : choices) {
            buf.method_10788(choice.offer(), 128);
            buf.method_10788(choice.variant(), 128);
        }
    }

    /**
     * Reads a bounded count, then that many pairs of strings of up to 128 characters each, in the
     * order writeChoices wrote them.
     */
    private static List<CartRules.Choice> readChoices(class_9129 buf, int limit) {
        int count = bounded(buf, limit);
        // Presizing is only reasonable because bounded has already capped count at limit.
        List<CartRules.Choice> choices = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            choices.add(new CartRules.Choice(
                    buf.method_10800(128), buf.method_10800(128)));
        }
        return List.copyOf(choices);
    }

    /**
     * Carries only the session UUID.
     */
    public record Cancel(UUID session) implements class_8710 {
        public static final class_8710.class_9154<Cancel> ID = new class_8710.class_9154<>(MelriBex.id("cancel"));
        public static final class_9139<class_9129, Cancel> CODEC = class_9139.method_56437(
                (buf, value) -> buf.method_10797(value.session), buf -> new Cancel(buf.method_10790()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * The message is limited to 128 characters on both write and read, so a longer message fails
     * on the sending side.
     */
    public record Result(UUID session, boolean success, String message) implements class_8710 {
        public static final class_8710.class_9154<Result> ID = new class_8710.class_9154<>(MelriBex.id("result"));
        public static final class_9139<class_9129, Result> CODEC = class_9139.method_56437((buf, value) -> {
            buf.method_10797(value.session);
            buf.method_52964(value.success);
            buf.method_10788(value.message, 128);
        }, buf -> new Result(buf.method_10790(), buf.readBoolean(), buf.method_10800(128)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Reads a count and rejects values that are negative or above max; for example, 129 against a
     * max of 128 throws, while 0 passes, so emptiness checks must come from the caller.
     */
    private static int bounded(class_9129 buf, int max) {
        int n = buf.method_10816();
        if (n < 0 || n > max) {
            throw new IllegalArgumentException("Oversized Oak packet");
        }
        return n;
    }

    /**
     * Server-to-client types are Open, OpenPart and Result, and client-to-server types are
     * Confirm, ConfirmPart and Cancel; this must run before any of them is sent or received.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(Open.ID, Open.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPart.ID, OpenPart.CODEC);
        PayloadTypeRegistry.playS2C().register(Result.ID, Result.CODEC);
        PayloadTypeRegistry.playC2S().register(Confirm.ID, Confirm.CODEC);
        PayloadTypeRegistry.playC2S().register(ConfirmPart.ID, ConfirmPart.CODEC);
        PayloadTypeRegistry.playC2S().register(Cancel.ID, Cancel.CODEC);
    }
}
