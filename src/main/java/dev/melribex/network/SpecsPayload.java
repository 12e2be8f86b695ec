/*
 * Carries, for one dimension, a list of entities, each identified by network id and UUID and
 * paired with an ability string of at most 128 characters. The encoder writes the dimension, the
 * count and then each entry's fields in order, and the decoder reads them back in the same order.
 * The list is capped at SpecsRules.MAX_POKEMON and returned as an unmodifiable copy.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;
import dev.melribex.data.SpecsRules;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SpecsPayload(class_2960 dimension, List<SpecsPayload.Entry> entries) implements class_8710 {
    public record Entry(int entityId, UUID uuid, String ability) {}
    public static final class_8710.class_9154<SpecsPayload> ID = new class_8710.class_9154<>(MelriBex.id("specs_sight"));
    public static final class_9139<class_9129, SpecsPayload> CODEC = class_9139.method_56437((b, p) -> {
        b.method_10812(p.dimension); b.method_10804(p.entries.size());
        for (Entry e : p.entries) { b.method_10804(e.entityId); b.method_10797(e.uuid); b.method_10788(e.ability, 128); }
    }, b -> {
        class_2960 dimension = b.method_10810(); int count = b.method_10816();
        // The count is checked before it sizes the ArrayList, so a negative or oversized value
        // throws instead of reaching the allocation.
        if (count < 0 || count > SpecsRules.MAX_POKEMON) throw new IllegalArgumentException("Invalid glasses sight count");
        List<Entry> entries = new ArrayList<>(count);
        // Entity ids are taken as read; only the count and the string length are bounded.
        for (int i = 0; i < count; i++) entries.add(new Entry(b.method_10816(), b.method_10790(), b.method_10800(128)));
        return new SpecsPayload(dimension, List.copyOf(entries));
    });
    public class_8710.class_9154<SpecsPayload> method_56479() { return ID; }
}
