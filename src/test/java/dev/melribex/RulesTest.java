/*
 * Checks the rule classes the parcel, juice and mount jobs rest on: cart budgets, weighted reward
 * draws, parcel file validation, juicer recipes, mount juice timing, research pools from spawn
 * data and the package ledger's file checks. Most checks call static rules directly; juicerRecipes
 * first calls Oak.host() before it builds item stacks, and refusal turns an
 * IllegalArgumentException into its message so tests can compare reason codes.
 */
package dev.melribex;

import com.cobblemon.mod.common.CobblemonItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melribex.config.LootSettings;
import dev.melribex.data.CartRules;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.data.JuicerRecipes;
import dev.melribex.data.MountJuiceRules;
import dev.melribex.data.ParcelKind;
import dev.melribex.data.RewardRules;
import dev.melribex.server.PackageLedger;
import dev.melribex.server.ResearchPools;
import dev.melribex.server.ResearchSpawns;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the parcel, juice and mount jobs rest on. */
class RulesTest {
    /**
     * Fails the test unless the rule throws IllegalArgumentException, and returns that exception's
     * message, such as over_budget.
     */
    private static String refusal(Runnable rule) {
        return assertThrows(IllegalArgumentException.class, rule::run).getMessage();
    }

    @Test
    void cartRules() {
        Map<String, CartRules.Rule> offers = Map.of("a", new CartRules.Rule(4, Set.of("x")), "b", new CartRules.Rule(6, Set.of("y")));
        assertEquals(10, CartRules.validate(10, List.of(new CartRules.Choice("a", "x"), new CartRules.Choice("b", "y")), offers));
        assertEquals("over_budget", refusal(() -> CartRules.validate(9, List.of(new CartRules.Choice("a", "x"), new CartRules.Choice("b", "y")), offers)));
        assertEquals("over_budget", refusal(() -> CartRules.validate(1, List.of(new CartRules.Choice("a", "x"), new CartRules.Choice("b", "y")), offers)));
        assertEquals("invalid_cart", refusal(() -> CartRules.validate(10, List.of(new CartRules.Choice("a", "x"), new CartRules.Choice("a", "x")), offers)));
        assertEquals("invalid_cart", refusal(() -> CartRules.validate(10, List.of(new CartRules.Choice("a", "y")), offers)));
        assertEquals("invalid_cart", refusal(() -> CartRules.validate(10, List.of(new CartRules.Choice("c", "x")), offers)));
        assertEquals("invalid_cart", refusal(() -> CartRules.validate(10, List.of(), offers)));
    }

    @Test
    void rewardDrawsAreDistinctWeightedAndBounded() {
        List<String> source = List.of("a", "b", "c", "d");
        List<String> drawn = RewardRules.draw(source, 3, id -> 10, new Random(1));
        assertEquals(3, new HashSet<>(drawn).size());
        assertEquals(4, RewardRules.draw(source, 9, id -> 1, new Random(2)).size());
        assertEquals(List.of("b"), RewardRules.draw(List.of("a", "b"), 1, id -> id.equals("b") ? Integer.MAX_VALUE : 1, new Random(3)));
        assertThrows(IllegalArgumentException.class, () -> RewardRules.draw(source, 2, id -> 0, new Random()));
        assertThrows(IllegalStateException.class, () -> RewardRules.draw(List.<String>of(), 2, id -> 1, new Random()));
        assertEquals(27, RewardRules.offerCount(ParcelKind.YELLOW, 14));
        assertEquals(14, RewardRules.offerCount(ParcelKind.BLUE, 14));
    }

    @Test
    void parcelFilesAreValidatedBeforeUse() {
        JsonObject ok = JsonParser.parseString("{\"schemaVersion\": 1, \"offerCount\": 3, \"offers\": [{\"id\": \"a\", \"cost\": 3.0, \"item\": \"minecraft:apple\"}]}").getAsJsonObject();
        assertEquals(ok.getAsJsonArray("offers"), LootSettings.validateParcel(ok, "blue").getAsJsonArray("offers"));
        for (String bad : List.of("{\"offerCount\": 3, \"offers\": []}", "{\"offers\": [{\"id\": \"a\"}, {\"id\": \"a\"}]}",
                "{\"offers\": [{\"id\": \"a\", \"cost\": 3.5}]}", "{\"offers\": [{\"id\": \"a\", \"cost\": \"3\"}]}",
                "{\"offers\": [{\"id\": \"a\", \"item\": \"minecraft:apple\", \"items\": []}]}", "{\"offers\": [], \"colour\": 1}",
                "{\"offers\": [{\"id\": \"A B\"}]}"))
            assertThrows(IllegalArgumentException.class, () -> LootSettings.validateParcel(JsonParser.parseString(bad.replace("{\"o", "{\"schemaVersion\": 1, \"o")).getAsJsonObject(), "starter"), bad);
    }

    @Test
    void juicerRecipes() throws Exception {
        Oak.host();
        assertTrue(JuicerRecipes.isApple(new class_1799(class_1802.field_8279)));
        assertTrue(JuicerRecipes.isApple(new class_1799(CobblemonItems.TART_APPLE)));
        assertFalse(JuicerRecipes.isApple(new class_1799(class_1802.field_8600)));
        class_1799 juice = JuicerRecipes.juice(new class_1799(CobblemonItems.TART_APPLE));
        assertTrue(juice.method_31574(MelriBex.juiceItem(JuiceFlavor.TART)));
        assertEquals(6, ((class_4174) juice.method_57824(class_9334.field_50075)).comp_2491());
        assertFalse(JuicerRecipes.producesLeftovers(0, 0));
        assertTrue(JuicerRecipes.producesLeftovers(1, 0.999));
    }

    @Test
    void mountJuiceRules() {
        assertEquals(0, MountJuiceRules.remaining(100, 100));
        assertEquals(36_000, MountJuiceRules.remaining(Long.MAX_VALUE, -10));
        assertTrue(MountJuiceRules.replaces(2, 100, 1, 10) == false && MountJuiceRules.replaces(1, 100, 1, 100) && MountJuiceRules.replaces(2, 0, 1, 1));
        assertTrue(MountJuiceRules.blocksDrain(1, 0.5F, true, false, false));
        assertFalse(MountJuiceRules.blocksDrain(0.5F, 1, true, false, false));
        assertFalse(MountJuiceRules.blocksDrain(1, 0.5F, true, true, true));
        assertEquals("0:02", MountJuiceRules.timer(21));
        assertEquals("30:00", MountJuiceRules.timer(36_000));
    }

    @Test
    void researchPoolsAreTheAllowedSpeciesOfThePokemonSpawns() {
        // src/test/resources adds a spawn naming no species, a legendary, a common magikarp with
        // a namespace and a second eevee to the stand-in's pool, where magikarp spawns rare.
        ResearchPools pools = ResearchSpawns.load();
        assertEquals(List.of("cobblemon:abra", "cobblemon:caterpie", "cobblemon:eevee", "cobblemon:magikarp", "cobblemon:oddish",
                "cobblemon:pidgey", "cobblemon:rattata", "cobblemon:zubat"), pools.species());
        assertEquals(List.of("cobblemon:eevee"), pools.rare());
    }

    @Test
    void packageLedgerRefusesABadFile() throws Exception {
        Path file = Files.createTempFile("ledger", ".json");
        for (String bad : List.of("{\"schema\": 2, \"automaticPlayers\": [], \"tickets\": {}}", "{\"schema\": 1, \"automaticPlayers\": [], \"tickets\": {\"not-a-uuid\": {}}}")) {
            Files.writeString(file, bad);
            assertThrows(IOException.class, () -> new PackageLedger(file));
        }
    }
}
