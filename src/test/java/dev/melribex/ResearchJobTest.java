/*
 * Exercises research end to end through the Oak host: the progress command, capture tagging, the
 * PC screen's Action and Snapshot round trip, a broken PC's parcel carry-over, tick-driven renewal
 * and session expiry, and a corrupt ledger at start. Each test begins with Oak.fresh() and reads
 * its results either from the research.json ledger under the world's save root or from the newest
 * Snapshot the server sent. The act helper answers with the session of the newest Snapshot, so it
 * only works after the PC has been used and has sent one.
 */
package dev.melribex;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1799;

import dev.melribex.block.OakPcBlockEntity;
import dev.melribex.client.ResearchScreen;
import dev.melribex.data.ParcelKind;
import dev.melribex.network.ResearchPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_3222;
import net.minecraft.class_5218;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md items 5 and 11-14: research at the Oak PC. */
class ResearchJobTest {
    /**
     * The ledger sits three directories below the world root, so taking the parent of its path
     * three times gives back that root, which the restart step relies on.
     */
    private static Path ledger() throws Exception {
        return Oak.host().server.method_27050(class_5218.field_24188).resolve("data/cobblemon_oak_package/research.json");
    }

    /**
     * Parses the file again on every call, so each result shows what was last written to disk; the
     * player's profile is keyed by the string form of its UUID.
     */
    private static JsonObject profile() throws Exception {
        return JsonParser.parseString(Files.readString(ledger())).getAsJsonObject().getAsJsonObject("profiles")
                .getAsJsonObject(Oak.player().method_5667().toString());
    }

    @Test
    void progressCommandEarnsAParcelOnEachLiteral() throws Exception {
        Oak.fresh();
        assertEquals(1, Oak.run("/melribex progress Player blue"));
        assertEquals("oak.command.progress_completed[1]", Oak.feedback());
        assertEquals(1, profile().get("blueCycle").getAsInt());
        assertEquals(0, profile().get("yellowCycle").getAsInt());
        assertEquals(1, Oak.run("/melribex progress Player yellow"));
        assertEquals(1, profile().get("yellowCycle").getAsInt());
        // The ledger is read back by the next start on the same world.
        JsonObject before = profile();
        // Restarts on the same config and on the world root recovered from the ledger path, then
        // rejoins the player so that Oak.player() exists again for profile().
        Oak.host().restart(net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir(), ledger().getParent().getParent().getParent());
        Oak.host().join("Player");
        assertEquals(before.get("missions"), profile().get("missions"));
        Oak.fresh();
        assertEquals(1, Oak.run("/melribex progress Player max"));
        assertEquals(2, profile().get("rewards").getAsJsonArray().size());
    }

    @Test
    void captureTagsThePokemonForItsMission() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        JsonObject mission = profile().getAsJsonArray("missions").get(0).getAsJsonObject();
        // Matches the mission's ball string against the string form of each ball's name;
        // orElseThrow fails the test if no ball matches.
        PokeBall ball = PokeBalls.all().stream().filter(b -> b.getName().toString().equals(mission.get("ball").getAsString())).findFirst().orElseThrow();
        Pokemon caught = Oak.party(player, PokemonSpecies.getByIdentifier(class_2960.method_60654(mission.get("species").getAsString())), 5, ball);
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(caught, player));
        assertTrue(caught.getPersistentData().method_10545("oak_research_capture"));
        assertTrue(player.messages().stream().anyMatch(t -> t.getString().startsWith("oak.research.captured")));

        Pokemon other = new Pokemon(PokemonSpecies.getByName("mewtwo"), 5, ball);
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(other, player));
        assertFalse(other.getPersistentData().method_10545("oak_research_capture"));
    }

    /**
     * The Action echoes the session of the newest Snapshot, and the reply is read back at once
     * after sending, so the test relies on the server handling the Action before send returns.
     */
    private static ResearchPayloads.Snapshot act(ResearchPayloads.Operation operation, java.util.UUID mission, java.util.UUID pokemon, int threshold) throws Exception {
        Thread.sleep(260);
        ClientPlayNetworking.send(new ResearchPayloads.Action(Oak.sent(ResearchPayloads.Snapshot.class).getLast().session(), operation, mission, pokemon, threshold));
        return Oak.sent(ResearchPayloads.Snapshot.class).getLast();
    }

    @Test
    void pcSnapshotSendsEarnAParcelThatIsCollected() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        class_2338 base = new class_2338(0, 65, 0);
        Oak.place("cobblemon_oak_package:oak_pc", base);
        assertTrue(player.method_37908().method_8320(base.method_10084()).method_27852(MelriBex.OAK_PC));
        Oak.host().use(base);
        assertInstanceOf(ResearchScreen.class, Oak.screen());
        act(ResearchPayloads.Operation.TUTORIAL_DONE, null, null, 0);
        assertEquals("oak.research.invalid_milestone", act(ResearchPayloads.Operation.CLAIM, null, null, 50).message());
        ResearchPayloads.Snapshot snapshot = null;
        // Missions 0 to 2 are sent one by one; only the snapshot after the third send is checked
        // for parcel_earned.
        for (int i = 0; i < 3; i++) {
            ResearchPayloads.Mission mission = Oak.sent(ResearchPayloads.Snapshot.class).getLast().missions().get(i);
            // The ball and species come from the newest snapshot's mission, so each catch matches
            // the mission it is sent to.
            PokeBall ball = PokeBalls.all().stream().filter(b -> b.getName().toString().equals(mission.ball())).findFirst().orElseThrow();
            Pokemon caught = Oak.party(player, PokemonSpecies.getByIdentifier(class_2960.method_60654(mission.species())), 5, ball);
            CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(caught, player));
            snapshot = act(ResearchPayloads.Operation.SEND, mission.id(), caught.getUuid(), 0);
            assertNull(Cobblemon.INSTANCE.getStorage().getParty(player).get(caught.getUuid()));
        }
        assertEquals("oak.research.parcel_earned", snapshot.message());
        assertEquals("oak.research.output_ready", act(ResearchPayloads.Operation.REQUEST_BLUE, null, null, 0).message());
        OakPcBlockEntity pc = (OakPcBlockEntity) player.method_37908().method_8321(base);
        assertEquals(ParcelKind.BLUE, pc.kind());
        // The hit at (0.5, 65.5, 0.9) targets base, and this use must move the parcel into the
        // player's inventory.
        player.method_37908().method_8320(base).method_55781(player.method_37908(), player, new class_3965(new class_243(0.5, 65.5, 0.9), class_2350.field_11035, base, false));
        assertTrue(player.method_31548().field_7547.stream().anyMatch(s -> s.method_31574(MelriBex.BLUE_PACKAGE)));
        assertNull(pc.token());
    }

    @Test
    void brokenPcCarriesItsParcelToWhereItIsPlacedAgain() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        class_2338 base = new class_2338(0, 65, 0);
        Oak.place("cobblemon_oak_package:oak_pc", base);
        Oak.host().use(base);
        act(ResearchPayloads.Operation.TUTORIAL_DONE, null, null, 0);
        Oak.run("/melribex progress Player blue");
        assertEquals("oak.research.output_ready", act(ResearchPayloads.Operation.REQUEST_BLUE, null, null, 0).message());
        java.util.UUID token = ((OakPcBlockEntity) player.method_37908().method_8321(base)).token();
        player.method_37908().method_22352(base.method_10084(), true, player);
        assertTrue(player.method_37908().method_8320(base).method_26215());
        // Dropped items are looked for in the entities of the server world method_30002 returns,
        // skipping any already removed.
        List<class_1542> drops = Oak.host().server.method_30002().entities().stream().filter(e -> e instanceof class_1542 item && !item.method_31481()).map(e -> (class_1542) e).toList();
        assertEquals(1, drops.size());
        class_1799 packed = drops.getFirst().method_6983();
        assertEquals(token, packed.method_57824(MelriBex.PC_OUTPUT).token());
        class_2338 moved = new class_2338(2, 65, 0);
        // The packed stack goes into the main hand and the use aims at the position below moved,
        // so the new PC's block entity is read at moved and must carry the old token.
        player.method_6122(net.minecraft.class_1268.field_5808, packed);
        Oak.host().use(moved.method_10074());
        assertEquals(token, ((OakPcBlockEntity) player.method_37908().method_8321(moved)).token());
    }

    @Test
    void tickRenewsTimedOutBatchesAndExpiresSessions() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        class_2338 base = new class_2338(0, 65, 0);
        Oak.place("cobblemon_oak_package:oak_pc", base);
        Oak.host().use(base);
        ResearchPayloads.Snapshot opened = Oak.sent(ResearchPayloads.Snapshot.class).getLast();
        Oak.host().server.method_30002().setTime(Oak.host().server.method_30002().method_8510() + 72_001);
        Oak.host().tick(20);
        ResearchPayloads.Snapshot renewed = Oak.sent(ResearchPayloads.Snapshot.class).getLast();
        assertEquals("oak.research.renewed", renewed.message());
        assertFalse(renewed.missions().get(0).id().equals(opened.missions().get(0).id()));
        assertEquals(opened.missions().get(3).id(), renewed.missions().get(3).id());
        player.method_5814(0.5, 65, 20.5);
        Oak.host().tick(20);
        assertTrue(Oak.sent(ResearchPayloads.Snapshot.class).getLast().expired());
    }

    @Test
    void corruptedLedgerStopsTheStart() throws Exception {
        Oak.fresh();
        Path config = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir();
        Path world = Files.createTempDirectory("oak-world");
        Path file = world.resolve("data/cobblemon_oak_package/research.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"schema\": 1, \"profiles\": {\"x\": 3}}");
        assertThrows(IllegalStateException.class, () -> Oak.host().restart(config, world));
    }
}
