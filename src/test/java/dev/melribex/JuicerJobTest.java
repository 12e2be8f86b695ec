/*
 * Places a Chen Mix juicer and checks several things: its hopper-facing slot layout, which items
 * each side may insert or take, and that a shift-click from the player's inventory fills the
 * inputs. It also checks that it turns an apple into apple juice, and that it consumes nothing and
 * stops once all nine outputs are full.
 */
package dev.melribex;

import dev.melribex.block.JuicerBlockEntity;
import dev.melribex.client.JuicerScreen;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md item 20: the Chen Mix juicer. */
class JuicerJobTest {
    @Test
    void applesBecomeJuiceUntilTheOutputIsFull() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        class_2338 pos = new class_2338(0, 65, 0);
        Oak.place("cobblemon_oak_package:chen_mix", pos);
        JuicerBlockEntity juicer = assertInstanceOf(JuicerBlockEntity.class, player.method_37908().method_8321(pos));

        // Hoppers see the inputs from the sides and the outputs from below.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, juicer.method_5494(class_2350.field_11039));
        // Slots 0 to 8 are inputs and 9 to 17 outputs, so the juicer's own slots number eighteen.
        assertArrayEquals(new int[] {9, 10, 11, 12, 13, 14, 15, 16, 17}, juicer.method_5494(class_2350.field_11033));
        // An apple may enter input 0 from the side, another item may not, and an apple cannot be
        // pulled out of input 0 from below.
        assertTrue(juicer.method_5492(0, new class_1799(class_1802.field_8279), class_2350.field_11039));
        assertFalse(juicer.method_5492(0, new class_1799(class_1802.field_8600), class_2350.field_11039));
        assertFalse(juicer.method_5493(0, new class_1799(class_1802.field_8279), class_2350.field_11033));

        // The GUI opens, and a shift-click moves apples from the player's inventory to the inputs.
        Oak.host().use(pos);
        assertInstanceOf(JuicerScreen.class, Oak.screen());
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8279, 2));
        // Menu slot 18, the first after the juicer's eighteen, must move the two apples from
        // inventory slot 9 into input 0.
        player.field_7512.method_7601(player, 18);
        assertEquals(2, juicer.method_5438(0).method_7947());

        // After 200 ticks, output 9 holds apple juice and input 0 is down from 2 apples to 1.
        Oak.host().tick(200);
        assertTrue(juicer.method_5438(9).method_31574(MelriBex.APPLE_JUICE));
        assertEquals(1, juicer.method_5438(0).method_7947());

        // Filling every output with 64 of another item leaves no room. Another 200 ticks consume
        // no apple, and the juicer reports it is not running.
        for (int slot = 9; slot < 18; slot++) juicer.method_5447(slot, new class_1799(class_1802.field_8600, 64));
        Oak.host().tick(200);
        assertEquals(1, juicer.method_5438(0).method_7947());
        assertFalse(juicer.running());
    }
}
