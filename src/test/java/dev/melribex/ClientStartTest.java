/*
 * Checks, on the shared host, what client start left in place: a loopback client receiver for each
 * of nine payload ids, an array that must hold exactly two entries, and a creative tab listing
 * exactly the registered items whose ids start with the mod id. It needs no fresh world, since it
 * reads only state set up when the mod first started.
 */
package dev.melribex;

import dev.melribex.network.EvBankPayloads;
import dev.melribex.network.MountJuicePayloads;
import dev.melribex.network.OakPayloads;
import dev.melribex.network.ResearchPayloads;
import dev.melribex.network.SpecsPayload;
import dev.melribex.network.VacuumPayloads;

import java.util.List;

import net.fabricmc.fabric.impl.networking.Loopback;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md item 23: what onInitializeClient registers, and the creative tab. */
class ClientStartTest {
    @Test
    void clientStartRegistersReceiversKeyBindingAndTheTabListsEveryItem() throws Exception {
        // host() creates the host only on its first call and returns the same one afterwards, so
        // the mod has already been started by the time the checks below run.
        Oak.host();
        // Each id's string is passed as the assertion message, so a failure names the payload
        // whose receiver is absent.
        for (class_8710.class_9154<?> id : List.of(OakPayloads.Open.ID, OakPayloads.OpenPart.ID, OakPayloads.Result.ID, ResearchPayloads.Snapshot.ID,
                EvBankPayloads.Snapshot.ID, MountJuicePayloads.Snapshot.ID, SpecsPayload.ID, VacuumPayloads.Active.ID, VacuumPayloads.Harvested.ID))
            assertTrue(Loopback.CLIENT.containsKey(id.comp_2242()), id.toString());
        assertEquals(2, class_310.method_1551().field_1690.field_1839.length);
        List<String> tab = MelriBex.CREATIVE_GROUP.method_45414().stream().map(class_1799::method_7909).map(item -> class_7923.field_41178.method_10221(item).toString()).toList();
        // Both lists are sorted before comparing, so tab order does not matter, but a missing,
        // extra or repeated item makes the lists differ.
        assertEquals(class_7923.field_41178.method_10235().stream().map(Object::toString).filter(id -> id.startsWith(MelriBex.MOD_ID)).sorted().toList(), tab.stream().sorted().toList());
    }
}
