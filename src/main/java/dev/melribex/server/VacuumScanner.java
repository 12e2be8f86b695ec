/*
 * Finds harvest candidates for the field vacuum a little at a time across calls. Each call
 * rebuilds the chunk sections that overlap a box spanning eye and the point RANGE along aim,
 * passed through method_1014 with VacuumRules.radius(RANGE), keeping only sections holding a ripe
 * state for the mode. These are clipped to the box as Slices, ordered by method_1028 from eye to
 * each slice centre, and walked from the caller's State cursor for at most MAX_SCAN_CELLS cells,
 * collecting ripe in-cone cells until MAX_CANDIDATES are found. The cursor and visit count are
 * written back so the next call resumes where this one stopped.
 */
package dev.melribex.server;

import dev.melribex.data.VacuumRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

final class VacuumScanner {
    static final class State {
        int cursor;
        int lastVisited;
    }

    private record Slice(class_2826 section, int x, int y, int z, int width, int height, int depth) {
        int size() {
            return width * height * depth;
        }

        void position(int cursor, class_2338.class_2339 out) {
            // Cells run along x first, then y, then z: in a slice 3 wide and 2 high, cursor 7 maps
            // to offsets x 1, y 0, z 1.
            out.method_10103(x + cursor % width, y + cursor / width % height, z + cursor / (width * height));
        }

        double distance(class_243 eye) {
            return eye.method_1028(x + width * 0.5, y + height * 0.5, z + depth * 0.5);
        }
    }

    private VacuumScanner() {
    }

    static List<class_2338> candidates(class_3218 world, class_243 eye, class_243 aim, int mode, State state) {
        state.lastVisited = 0;
        class_238 bounds = new class_238(eye, eye.method_1019(aim.method_1021(VacuumRules.RANGE)))
                .method_1014(VacuumRules.radius(VacuumRules.RANGE));
        int minX = class_3532.method_15357(bounds.field_1323), maxX = class_3532.method_15357(bounds.field_1320);
        int minZ = class_3532.method_15357(bounds.field_1321), maxZ = class_3532.method_15357(bounds.field_1324);
        int minY = Math.max(world.method_31607(), class_3532.method_15357(bounds.field_1322));
        int maxY = Math.min(world.method_31600() - 1, class_3532.method_15357(bounds.field_1325));
        List<Slice> slices = new ArrayList<>();
        for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
            class_2818 chunk = world.method_14178().method_21730(chunkX, chunkZ);
            if (chunk == null) continue;
            class_2826[] sections = chunk.method_12006();
            for (int index = 0; index < sections.length; index++) {
                int top = chunk.method_31607() + index * 16;
                // A section is skipped when it lies wholly outside the y range, when method_38292
                // is true, or when method_19523 finds no ripe state for the mode in it.
                if (top > maxY || top + 15 < minY || sections[index].method_38292()
                        || !sections[index].method_19523(block -> VacuumService.ripe(block, mode))) continue;
                int x1 = Math.max(minX, chunkX * 16), y1 = Math.max(minY, top), z1 = Math.max(minZ, chunkZ * 16);
                slices.add(new Slice(sections[index], x1, y1, z1,
                        Math.min(maxX, chunkX * 16 + 15) - x1 + 1,
                        Math.min(maxY, top + 15) - y1 + 1,
                        Math.min(maxZ, chunkZ * 16 + 15) - z1 + 1));
            }
        }
        slices.sort(Comparator.comparingDouble(slice -> slice.distance(eye)));
        int populated = slices.stream().mapToInt(Slice::size).sum();
        if (populated == 0) {
            state.cursor = 0;
            return List.of();
        }
        // floorMod keeps a cursor from an earlier, larger scan in range; with slices of 100 and 50
        // cells, cursor 130 lands at cell 30 of the second slice.
        int cursor = Math.floorMod(state.cursor, populated), sliceIndex = 0, sliceCursor = cursor;
        while (sliceCursor >= slices.get(sliceIndex).size()) sliceCursor -= slices.get(sliceIndex++).size();

        List<class_2338> result = new ArrayList<>();
        class_2338.class_2339 pos = new class_2338.class_2339();
        int visited = 0, total = Math.min(populated, VacuumRules.MAX_SCAN_CELLS);
        // Each block belongs to exactly one chunk/section slice, so no HashSet is needed to avoid duplicates.
        while (visited < total && result.size() < VacuumRules.MAX_CANDIDATES) {
            Slice slice = slices.get(sliceIndex);
            slice.position(sliceCursor, pos);
            sliceCursor++;
            visited++;
            if (VacuumService.ripe(slice.section.method_12254(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15), mode)) {
                class_243 offset = pos.method_46558().method_1020(eye);
                double forward = offset.method_1026(aim);
                // The clamp at zero keeps rounding from handing inCone a negative value.
                if (VacuumRules.inCone(forward, Math.max(0, offset.method_1027() - forward * forward))) result.add(pos.method_10062());
            }
            // After a slice's last cell the walk moves to the next slice, and the modulo wraps it
            // back to the first one.
            if (sliceCursor >= slice.size()) {
                sliceCursor = 0;
                sliceIndex = (sliceIndex + 1) % slices.size();
            }
        }
        state.cursor = (cursor + visited) % populated;
        state.lastVisited = visited;
        return result;
    }
}
