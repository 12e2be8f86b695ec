/*
 * Drives the config folder through server start, /melribex reload and a data-pack reload. It
 * checks default files, applied edits, refused edits, repair of a missing key, recovery of a
 * broken file, migration of a legacy single file and removal of starter weights. Most tests begin
 * with Oak.fresh(), which gives them new config and world folders. Files are edited on disk by
 * plain text replacement and then reloaded. kept() looks for the backup the mod leaves beside a
 * file.
 */
package dev.melribex;

import dev.melribex.network.OakPayloads;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md items 1 and 4: the config files at server start and on /melribex reload. */
class ConfigJobTest {
    private static String read(Path file) throws Exception {
        return Files.readString(file, StandardCharsets.UTF_8);
    }

    /**
     * Matches any sibling whose name begins with the file name, a dot, the reason and a dash. For
     * general.jsonc with reason repair, general.jsonc.repair-anything counts; what follows the
     * dash is not checked.
     */
    private static boolean kept(Path file, String reason) throws Exception {
        try (Stream<Path> files = Files.list(file.getParent())) {
            return files.anyMatch(p -> p.getFileName().toString().startsWith(file.getFileName() + "." + reason + "-"));
        }
    }

    @Test
    void startWritesDefaultsAndReloadAppliesEdits() throws Exception {
        Oak.fresh();
        // Each of the four default files must open with the same banner comment.
        for (String name : new String[] {"general", "starter", "blue", "yellow"})
            assertTrue(read(Oak.folder().resolve(name + ".jsonc")).startsWith("// OAK PACKAGE"), name);
        assertTrue(Files.exists(Oak.host().server.method_27050(net.minecraft.class_5218.field_24188).resolve("data/cobblemon_oak_package/ledger.json")));
        Path general = Oak.folder().resolve("general.jsonc");
        // The replacement only works if the default text is exactly "points": 15. If it is not
        // found, the file is left as it was and the later check for 20 fails.
        Files.writeString(general, read(general).replace("\"points\": 15", "\"points\": 20"));
        // Giving and using a parcel before the reload puts a parcel screen in front of the player,
        // so the last Result sent after the reload can be checked for oak.error.reloaded.
        Oak.run("/melribex give Player");
        Oak.host().use();
        // run returns the command's result: 1 here for an applied reload, 0 further down for a
        // refused one.
        assertEquals(1, Oak.run("/melribex reload"));
        assertEquals("oak.command.reloaded", Oak.feedback());
        assertEquals(20, Oak.service().config().points());
        assertEquals("oak.error.reloaded", Oak.sent(OakPayloads.Result.class).getLast().message());

        // A successful data-pack reload reloads the config too.
        Files.writeString(general, read(general).replace("\"points\": 20", "\"points\": 25"));
        // The final true passes this data-pack reload as successful; the config is expected to
        // pick up the 25 written just before.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(Oak.host().server, Oak.host().server.method_34864(), true);
        assertEquals(25, Oak.service().config().points());

        // A value of 0 for points is refused. The reload returns 0, the error starts with "Oak: "
        // and names the file's path, and the 25 loaded before stays in force.
        Files.writeString(general, read(general).replace("\"points\": 25", "\"points\": 0"));
        assertEquals(0, Oak.run("/melribex reload"));
        assertTrue(Oak.errors().startsWith("Oak: ") && Oak.errors().contains(general.toString()), Oak.errors());
        assertEquals(25, Oak.service().config().points());
    }

    @Test
    void missingKeyIsRepaired() throws Exception {
        Oak.fresh();
        Path general = Oak.folder().resolve("general.jsonc");
        // The regex also removes the whitespace and line break before the key, so the JSON stays
        // valid without it.
        Files.writeString(general, read(general).replaceAll("\\s*\"bindToOwner\": true,", ""));
        assertEquals(1, Oak.run("/melribex reload"));
        assertTrue(read(general).contains("\"bindToOwner\": true"));
        // After repair, the file on disk has the key back, and the file as it was before repair is
        // kept as a .repair- backup.
        assertTrue(kept(general, "repair"));
    }

    @Test
    void brokenFileIsRecoveredAtStartButRefusedOnReload() throws Exception {
        Path config = Files.createTempDirectory("oak-config");
        Path general = config.resolve("cobblemon_oak_package/general.jsonc");
        Files.createDirectories(general.getParent());
        // A truncated JSON object is written before the server starts, so startup is what meets
        // it.
        Files.writeString(general, "{ \"points\": ");
        Oak.fresh(config);
        assertTrue(kept(general, "broken"));
        // At startup the broken file is kept aside as a .broken- copy and the default of 15 is
        // used instead of failing.
        assertEquals(15, Oak.service().config().points());
        // [1, 2] is valid JSON but an array, not an object. On reload it is refused with an error
        // naming the file, rather than recovered as at startup.
        Files.writeString(general, "[1, 2]");
        assertEquals(0, Oak.run("/melribex reload"));
        assertTrue(Oak.errors().contains(general.toString()));
    }

    @Test
    void legacyFileIsMigratedThenArchived() throws Exception {
        Path config = Files.createTempDirectory("oak-config");
        Path legacy = config.resolve("cobblemon_oak_package.json");
        // The legacy file sits directly in the config folder as cobblemon_oak_package.json rather
        // than in the per-mod folder.
        Files.writeString(legacy, "{ \"points\": 30, \"automaticGrant\": false }");
        Oak.fresh(config);
        assertEquals(30, Oak.service().config().points());
        assertFalse(Oak.service().config().automaticGrant());
        // After migration the legacy file is gone, a .migrated- copy remains, and its points value
        // of 30 has been written into general.jsonc.
        assertFalse(Files.exists(legacy));
        assertTrue(kept(legacy, "migrated"));
        assertTrue(read(Oak.folder().resolve("general.jsonc")).contains("\"points\": 30"));
    }

    @Test
    void starterWeightsAreRemovedKeepingComments() throws Exception {
        Oak.fresh();
        Path starter = Oak.folder().resolve("starter.jsonc");
        // Puts a weight key after the apples id, with a trailing // mine comment on the id line.
        // The reload must drop the key but keep that comment.
        Files.writeString(starter, read(starter).replace("\"id\": \"apples\",", "\"id\": \"apples\", // mine\n      \"weight\": 5,"));
        assertEquals(1, Oak.run("/melribex reload"));
        assertFalse(read(starter).contains("\"weight\""));
        assertTrue(read(starter).contains("// mine"));
    }
}
