/*
 * Tracks which loaded block sections contain states that SpecsPlants accepts and keeps their
 * position lists current. Chunk load and unload events add and remove Section records, while block
 * changes and dirty marks queue sections for a rescan. tick drains the queue within a section
 * count and a block-visit budget, and rotates past sections outside the last frustum. A rescanned
 * section gets a new immutable match list and is marked meshDirty for the renderer, which owns the
 * section's mesh. Nothing is tracked until tick has seen the current world, because load ignores
 * any other world.
 */
package dev.melribex.client;

import dev.melribex.data.SpecsPlants;
import dev.melribex.data.SpecsRules;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4076;
import net.minecraft.class_4604;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
final class SpecsScan {
    /**
     * One 16-block cube of a chunk. queued means it waits in pending. dead means it was removed,
     * so any queue entry for it is skipped. matches holds the immutable positions from its last
     * scan.
     */
    @Environment(EnvType.CLIENT)
    static final class Section {
        final class_2338 origin;
        final class_238 bounds;
        final class_2818 chunk;
        List<class_2338> matches = List.of();
        boolean queued;
        boolean dead;
        boolean meshDirty = true;
        SpecsSectionMesh mesh;

        Section(class_2818 chunk, int y) {
            this.chunk = chunk;
            origin = new class_2338(chunk.method_12004().method_8326(), y, chunk.method_12004().method_8328());
            // Culling box of the section grown by one block on each side, so 18 blocks wide.
            bounds = new class_238(origin.method_10263(), y, origin.method_10260(), origin.method_10263() + 16, y + 16, origin.method_10260() + 16).method_1014(1.0);
        }

        /**
         * Marks the section dead before freeing its mesh, so later queue pops and render passes
         * ignore it.
         */
        void close() {
            dead = true;
            if (mesh != null) {
                mesh.close();
                mesh = null;
            }
        }
    }

    private final Map<Long, class_2818> chunks = new HashMap<>();
    /**
     * Keyed by packed section coordinates; insertion order gives sections() and positions() a
     * stable iteration order.
     */
    private final Map<Long, Section> sections = new LinkedHashMap<>();
    private final ArrayDeque<Section> pending = new ArrayDeque<>();
    /**
     * Caches SpecsPlants.candidate per block state. Identity keys work because each block state is
     * a single shared instance.
     */
    private final Map<class_2680, Boolean> candidates = new IdentityHashMap<>();
    private class_638 world;
    private class_4604 frustum;
    /**
     * Per-tick work counters, reset at the start of each tick; scans counts the sections scanned
     * since the last clear.
     */
    int visited;
    int checkedSections;
    long scans;

    void clear() {
        sections.values().forEach(Section::close);
        sections.clear();
        chunks.clear();
        pending.clear();
        candidates.clear();
        world = null;
        checkedSections = 0;
        visited = 0;
        scans = 0;
    }

    Collection<Section> sections() {
        return sections.values();
    }

    /**
     * Flattens every section's matches, in map order, into one immutable list.
     */
    List<class_2338> positions() {
        return sections.values().stream().flatMap(section -> section.matches.stream()).toList();
    }

    void frustum(class_4604 newFrustum) {
        frustum = newFrustum;
    }

    /**
     * Section key from block coordinates. The arithmetic shift floors negative values too, so x -1
     * falls in section -1.
     */
    private static long key(class_2338 pos) {
        return class_4076.method_18685(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4);
    }

    private boolean candidate(class_2680 state) {
        return candidates.computeIfAbsent(state, SpecsPlants::candidate);
    }

    /**
     * While queued stays true, a section is in pending at most once; dead sections are never
     * added.
     */
    private void enqueue(Section section) {
        if (!section.queued && !section.dead) {
            section.queued = true;
            pending.addLast(section);
        }
    }

    void load(class_638 level, class_2818 chunk) {
        if (world != level) return;
        // Unloading first drops any sections from an earlier copy of the same chunk, so a reload
        // leaves no stale records.
        unload(chunk.method_12004().method_8324());
        chunks.put(chunk.method_12004().method_8324(), chunk);
        for (int i = 0; i < chunk.method_12006().length; i++) {
            // Empty sections get no record; changed creates one later if a matching block appears
            // there.
            if (chunk.method_12006()[i].method_38292()) continue;
            // method_31604 turns the array index into a section Y coordinate; shifting it by 4
            // gives the block Y of the section's bottom.
            Section section = new Section(chunk, chunk.method_31604(i) << 4);
            sections.put(key(section.origin), section);
            enqueue(section);
        }
    }

    void unload(long id) {
        class_2818 chunk = chunks.remove(id);
        if (chunk == null) return;
        for (int i = 0; i < chunk.method_12006().length; i++) {
            // Removes each section by the same packed key that key() builds. close stops any
            // queued copy from being scanned.
            Section section = sections.remove(class_4076.method_18685(chunk.method_12004().field_9181, chunk.method_31604(i), chunk.method_12004().field_9180));
            if (section != null) section.close();
        }
    }

    /**
     * Handles a block change. The section is rescanned when the old or new state matches or the
     * section already had matches; a missing section record is created on demand.
     */
    void changed(class_2338 pos, class_2680 old, class_2680 state) {
        if (world == null) return;
        class_2818 chunk = chunks.get(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
        if (chunk == null) return;
        Section section = sections.get(key(pos));
        if (candidate(old) || candidate(state) || section != null && !section.matches.isEmpty()) {
            if (section == null) {
                section = new Section(chunk, pos.method_10264() >> 4 << 4);
                sections.put(key(pos), section);
            }
            enqueue(section);
        }
        // Neighbouring sections with matches are queued too, because mesh face culling reads the
        // adjacent blocks across the border. The block's own section can turn up here as well, and
        // enqueue ignores the duplicate.
        for (class_2350 direction : class_2350.values()) {
            Section neighbor = sections.get(key(pos.method_10093(direction)));
            if (neighbor != null && !neighbor.matches.isEmpty()) enqueue(neighbor);
        }
    }

    void dirty(class_2338 pos) {
        Section section = sections.get(key(pos));
        if (section != null) enqueue(section);
    }

    /**
     * On a world change, everything is reset and the chunks already loaded are registered nearest
     * first, so the queue starts with nearby sections.
     */
    void tick(class_638 level, class_243 eye) {
        checkedSections = 0;
        visited = 0;
        if (world != level) {
            clear();
            world = level;
            int radius = class_310.method_1551().field_1690.method_38521() + 2;
            int cx = class_3532.method_15357(eye.field_1352) >> 4;
            int cz = class_3532.method_15357(eye.field_1350) >> 4;
            // Load already present chunks ring by ring outward from the player
            for (int ring = 0; ring <= radius; ring++) for (int dx = -ring; dx <= ring; dx++) for (int dz = -ring; dz <= ring; dz++) {
                // Keeps only cells on the square ring at Chebyshev distance ring: ring 0 is the
                // player's chunk and ring 1 is its eight neighbours.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                class_2818 chunk = level.method_2935().method_21730(cx + dx, cz + dz);
                if (chunk != null) load(level, chunk);
            }
        }
        // Fixed from the starting queue length, so a section moved to the back is not taken again
        // in the same tick.
        int attempts = Math.min(pending.size(), SpecsRules.SECTION_BUDGET);
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (int n = 0; n < attempts; n++) {
            Section section = pending.removeFirst();
            if (section.dead) continue;
            // Sections out of view stay queued and go to the back, to be retried once the frustum
            // covers them.
            if (frustum != null && !frustum.method_23093(section.bounds)) {
                pending.addLast(section);
                continue;
            }
            int index = section.chunk.method_31602(section.origin.method_10264());
            class_2826 palette = section.chunk.method_12006()[index];
            checkedSections++;
            // The palette check rejects a section with no matching state before any of its 4096
            // blocks are visited.
            if (palette.method_38292() || !palette.method_19523(this::candidate)) {
                section.matches = List.of();
            } else {
                // Block visit budget per tick; resume this section next tick
                if (visited + 4096 > SpecsRules.SCAN_BUDGET) {
                    // Put back at the front, still queued, so it is tried first next tick;
                    // checkedSections already counts it for this tick.
                    pending.addFirst(section);
                    return;
                }
                List<class_2338> matches = new ArrayList<>();
                for (int i = 0; i < 4096; i++) {
                    visited++;
                    // Index order is x fastest, then z, then y: i 273 gives x 1, z 1, y 1.
                    int x = i & 15;
                    int y = i >> 8 & 15;
                    int z = i >> 4 & 15;
                    if (candidate(palette.method_12254(x, y, z))) {
                        // method_10062 copies the mutable position, which is reused for every
                        // block.
                        matches.add(mutable.method_10103(section.origin.method_10263() + x, section.origin.method_10264() + y, section.origin.method_10260() + z).method_10062());
                    }
                }
                section.matches = List.copyOf(matches);
            }
            scans++;
            section.queued = false;
            // Tells the renderer to rebuild the mesh; the renderer leaves the mesh alone until
            // queued is cleared here.
            section.meshDirty = true;
        }
    }

}
