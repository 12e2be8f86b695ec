/*
 * Runs the parcel flow through client screens and payloads. It covers giving a parcel by command,
 * opening it into the catalogue, buying apples and confirming, and the one automatic parcel a
 * player gets on first join. It also covers giving a reward parcel, refusing a cart over budget,
 * sending a large catalogue in parts, and refusing a parcel without a token or given to another
 * player. Parcels are counted with MelriBex.isPackage before and after a step to see whether one
 * was spent.
 */
package dev.melribex;

import dev.melribex.client.PackageScreen;
import dev.melribex.data.CartRules;
import dev.melribex.network.OakPayloads;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md items 2, 8 and 9: a parcel given by /melribex give, opened and spent. */
class ParcelJobTest {
    private static int count(class_3222 player, net.minecraft.class_1792 item) {
        // Sums the stack counts of one item across all of the player's inventory slots.
        return player.method_31548().field_7547.stream().filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
    }

    @Test
    void usingAParcelOpensTheCatalogueAndAConfirmedCartDelivers() throws Exception {
        Oak.fresh();
        class_3222 player = Oak.player();
        assertEquals(1, Oak.run("/melribex give Player"));
        assertEquals("oak.command.given[1]", Oak.feedback());
        // Counted here because fresh() has already granted the automatic parcel on join, so the
        // total is not simply 1.
        long parcels = player.method_31548().field_7547.stream().filter(MelriBex::isPackage).count();
        Oak.host().use();
        PackageScreen screen = assertInstanceOf(PackageScreen.class, Oak.screen());
        // The budget sent with Open is the default of 15 points.
        assertEquals(15, Oak.sent(OakPayloads.Open.class).getLast().budget());
        Oak.press("oak.gui.open");
        // The real-time wait and the screen tick let the screen move past its opening step before
        // the apple button is looked for.
        Thread.sleep(1_200);
        screen.method_25393();
        Oak.press("apple");
        Oak.press("oak.gui.confirm");
        // After both confirms the screen closes, the player has 8 apples, one parcel is spent and
        // the confirmed message arrives.
        Oak.press("oak.gui.confirm_final");
        assertNull(Oak.screen());
        assertEquals(8, count(player, class_1802.field_8279));
        assertEquals(parcels - 1, player.method_31548().field_7547.stream().filter(MelriBex::isPackage).count());
        assertTrue(class_310.method_1551().field_1724.messages().stream().anyMatch(t -> t.getString().equals("oak.message.confirmed")));
    }

    @Test
    void joinGrantsOneAutomaticParcelPerPlayer() throws Exception {
        Oak.fresh();
        assertEquals(1, Oak.player().method_31548().field_7547.stream().filter(MelriBex::isPackage).count());
        // Joining again under the same name brings no second parcel, while a new name gets its
        // own.
        class_3222 again = Oak.host().join("Player");
        assertEquals(0, again.method_31548().field_7547.stream().filter(MelriBex::isPackage).count());
        assertEquals(1, Oak.host().join("Other").method_31548().field_7547.stream().filter(MelriBex::isPackage).count());
    }

    @Test
    void rewardParcelGiveAnswersWithItsCountOnly() throws Exception {
        Oak.fresh();
        assertEquals(1, Oak.run("/melribex give Player yellow"));
        // Giving the yellow reward parcel returns 1 but leaves no feedback text.
        assertEquals("", Oak.feedback());
        assertTrue(Oak.player().method_31548().field_7547.stream().anyMatch(s -> s.method_31574(MelriBex.YELLOW_PACKAGE)));
    }

    @Test
    void aCartOverBudgetIsRefused() throws Exception {
        Oak.fresh();
        Path general = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir().resolve("cobblemon_oak_package/general.jsonc");
        // Lowering points to 3 and reloading before the give makes the new parcel's budget 3.
        Files.writeString(general, Files.readString(general).replace("\"points\": 15", "\"points\": 3"));
        Oak.run("/melribex reload");
        Oak.run("/melribex give Player");
        Oak.host().use();
        PackageScreen screen = assertInstanceOf(PackageScreen.class, Oak.screen());
        Thread.sleep(1_200);
        long parcels = Oak.player().method_31548().field_7547.stream().filter(MelriBex::isPackage).count();
        // The Confirm is sent straight over the network with the screen's session. rare_candy is
        // answered with over_budget, and no parcel is spent.
        ClientPlayNetworking.send(new OakPayloads.Confirm(screen.session(), List.of(new CartRules.Choice("rare_candy", "default"))));
        assertEquals("oak.error.over_budget", Oak.sent(OakPayloads.Result.class).getLast().message());
        assertEquals(parcels, Oak.player().method_31548().field_7547.stream().filter(MelriBex::isPackage).count());
    }

    @Test
    void aCatalogueLargerThanOnePacketArrivesInParts() throws Exception {
        Path config = Files.createTempDirectory("oak-config");
        Path starter = config.resolve("cobblemon_oak_package/starter.jsonc");
        Files.createDirectories(starter.getParent());
        StringBuilder offers = new StringBuilder();
        // 140 extra offers of cost 1, kept alongside the defaults by inheritDefaults, make the
        // catalogue arrive as OpenPart payloads. The last part has last set and the session the
        // screen then uses.
        for (int i = 0; i < 140; i++)
            offers.append(i == 0 ? "" : ",").append("{\"id\": \"extra_").append(i).append("\", \"category\": \"resources\", \"cost\": 1, \"item\": \"minecraft:stick\", \"count\": 1}");
        Files.writeString(starter, "{\"inheritDefaults\": true, \"offers\": [" + offers + "]}");
        Oak.fresh(config);
        Oak.run("/melribex give Player");
        Oak.host().use();
        assertTrue(Oak.sent(OakPayloads.OpenPart.class).getLast().last());
        PackageScreen screen = assertInstanceOf(PackageScreen.class, Oak.screen());
        assertEquals(Oak.sent(OakPayloads.OpenPart.class).getLast().session(), screen.session());
    }

    @Test
    void aParcelWithoutTokenOrOfAnotherPlayerIsInvalid() throws Exception {
        Oak.fresh();
        // A parcel made by hold carries no token, so using it gives invalid_package.
        Oak.host().hold("cobblemon_oak_package:professor_oak_package", 1);
        Oak.host().use();
        assertEquals("oak.error.invalid_package", Oak.player().messages().getLast().getString());

        Oak.fresh();
        class_3222 other = Oak.host().join("Other");
        Oak.run("/melribex give Other");
        class_1799 parcel = other.method_31548().field_7547.stream().filter(MelriBex::isPackage).findFirst().orElseThrow();
        // A parcel given to Other and moved into Player's main hand is refused the same way, and
        // no parcel screen opens.
        Oak.player().method_6122(class_1268.field_5808, parcel);
        Oak.host().use();
        assertEquals("oak.error.invalid_package", Oak.player().messages().getLast().getString());
        assertFalse(Oak.screen() instanceof PackageScreen);
    }
}
