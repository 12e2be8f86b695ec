/*
 * Defines the vacuum payloads. Mode goes from client to server with a mode number and a hand flag,
 * and Active goes from server to client with only the hand flag. Harvested goes from server to
 * client with an entity id plus the block position and item icon of each harvest. Harvest is a
 * plain record used inside Harvested, not a payload, and register sets each payload's direction.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumRules;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class VacuumPayloads {
    /**
     * Holds the nested types only and is never instantiated.
     */
    private VacuumPayloads() {}
    public record Mode(int mode, boolean offhand) implements class_8710 {
        public static final class_8710.class_9154<Mode> ID = new class_8710.class_9154<>(MelriBex.id("vacuum_mode"));
        /**
         * Mode and offhand are read back in the order written; the decoder applies no range check
         * to mode.
         */
        public static final class_9139<class_9129, Mode> CODEC = class_9139.method_56437((b, p) -> { b.method_10804(p.mode); b.method_52964(p.offhand); },
                b -> new Mode(b.method_10816(), b.readBoolean()));
        public class_8710.class_9154<Mode> method_56479() { return ID; }
    }
    public record Harvest(class_2338 pos, class_1799 icon) {}
    public record Active(boolean offhand) implements class_8710 {
        public static final class_8710.class_9154<Active> ID = new class_8710.class_9154<>(MelriBex.id("vacuum_active"));
        public static final class_9139<class_9129, Active> CODEC = class_9139.method_56437((b, p) -> b.method_52964(p.offhand), b -> new Active(b.readBoolean()));
        public class_8710.class_9154<Active> method_56479() { return ID; }
    }
    public record Harvested(int entityId, List<Harvest> harvests) implements class_8710 {
        public static final class_8710.class_9154<Harvested> ID = new class_8710.class_9154<>(MelriBex.id("vacuum_harvested"));
        public static final class_9139<class_9129, Harvested> CODEC = class_9139.method_56437((b, p) -> {
            b.method_10804(p.entityId); b.method_10804(p.harvests.size());
            // Each harvest writes its position and then its icon through the item stack codec, and
            // the decoder reads them back as the same pair.
            for (Harvest h : p.harvests) { b.method_10807(h.pos); class_1799.field_48349.encode(b, h.icon); }
        }, b -> {
            // The entity id is taken as read; only the harvest count is bounded by
            // VacuumRules.MAX_HARVESTS, and it is checked before the loop.
            int id = b.method_10816(); int n = b.method_10816(); if (n < 0 || n > VacuumRules.MAX_HARVESTS) throw new IllegalArgumentException("Invalid harvest effect count");
            var list = new ArrayList<Harvest>(); for (int i = 0; i < n; i++) list.add(new Harvest(b.method_10811(), class_1799.field_48349.decode(b)));
            return new Harvested(id, List.copyOf(list));
        });
        public class_8710.class_9154<Harvested> method_56479() { return ID; }
    }
    public static void register() {
        PayloadTypeRegistry.playC2S().register(Mode.ID, Mode.CODEC);
        PayloadTypeRegistry.playS2C().register(Harvested.ID, Harvested.CODEC);
        PayloadTypeRegistry.playS2C().register(Active.ID, Active.CODEC);
    }
}
