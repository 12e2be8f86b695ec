/*
 * Drives the field vacuum through the Oak host: a ripe and an unripe plant of each kind stand in
 * the player's aim, and each mode must harvest only its own kind and only the ripe plant. select
 * changes the mode with a client payload, then checks the held stack's mode component after one
 * tick, and count totals the matching stacks in the inventory. The last test checks VacuumRules
 * directly: the shape and reach of the cone, the valid modes and radial selection.
 */
package dev.melribex;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.block.BerryBlock;

import dev.melribex.data.VacuumRules;
import dev.melribex.network.VacuumPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JOBS.md items 17 and 18: the field vacuum harvests by mode; and the rules it rests on. */
class VacuumJobTest {
	// In the local player's aim (+z from its eye at 0.5, 66.62, 2.5), each with a free line of sight.
	private static final class_2338 APRICORN = new class_2338(0, 66, 6), BERRY = new class_2338(1, 67, 7), WHEAT = new class_2338(-1, 66, 8);

	/**
	 * Sums the sizes of every matching stack, so a harvest split over several stacks still counts
	 * in full.
	 */
	private static int count(class_3222 player, class_1792 item) {
		return player.method_31548().field_7547.stream().filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
	}

	/** A ripe plant and an unripe one of each kind, the unripe one two blocks to its left. */
	private static void plant(class_3218 world) {
		// Apricorn stage 3, berry age 5 and wheat age 7 are the ripe plants; the twins at 2, 4 and
		// 6 must never change.
		world.method_8501(APRICORN, CobblemonBlocks.RED_APRICORN.method_9564().method_11657(class_2741.field_12497, 3));
		world.method_8501(APRICORN.method_10069(2, 0, 0), CobblemonBlocks.RED_APRICORN.method_9564().method_11657(class_2741.field_12497, 2));
		world.method_8501(BERRY, CobblemonBlocks.ORAN_BERRY.method_9564().method_11657(BerryBlock.Companion.getAGE(), 5));
		world.method_8501(BERRY.method_10069(2, 0, 0), CobblemonBlocks.ORAN_BERRY.method_9564().method_11657(BerryBlock.Companion.getAGE(), 4));
		world.method_8501(WHEAT, ((class_2302) class_2246.field_10293).method_9828(7));
		world.method_8501(WHEAT.method_10069(2, 0, 0), ((class_2302) class_2246.field_10293).method_9828(6));
	}

	/**
	 * Sends Mode with the flag false and ticks once so the server handles it; the mode is read
	 * from the held stack with -1 as the default, so a missing component fails the check.
	 */
	private static void select(int mode) throws Exception {
		Oak.player().method_6075();
		ClientPlayNetworking.send(new VacuumPayloads.Mode(mode, false));
		Oak.host().tick(1);
		assertEquals(mode, (int) Oak.player().method_6047().method_57825(MelriBex.VACUUM_MODE, -1));
	}

	@Test
	void holdingUseHarvestsTheRipePlantsOfTheSelectedMode() throws Exception {
		Oak.fresh();
		class_3222 player = Oak.player();
		class_3218 world = player.method_51469();
		plant(world);
		Oak.host().hold("cobblemon_oak_package:field_vacuum", 1);
		Oak.host().use();
		Oak.host().tick(10);
		assertEquals(1, count(player, CobblemonItems.RED_APRICORN));
		assertEquals(0, (int) world.method_8320(APRICORN).method_11654(class_2741.field_12497));
		assertEquals(5, (int) world.method_8320(BERRY).method_11654(BerryBlock.Companion.getAGE()));

		select(VacuumRules.BERRIES);
		Oak.host().use(BERRY);
		Oak.host().tick(10);
		assertEquals(2, count(player, CobblemonItems.ORAN_BERRY));
		assertEquals(3, (int) world.method_8320(BERRY).method_11654(BerryBlock.Companion.getAGE()));

		select(VacuumRules.CROPS);
		Oak.host().use();
		Oak.host().tick(10);
		assertEquals(1, count(player, class_1802.field_8861));
		assertEquals(1, count(player, class_1802.field_8317));
		assertEquals(0, (int) world.method_8320(WHEAT).method_11654(class_2302.field_10835));

		class_2680 unripe = world.method_8320(APRICORN.method_10069(2, 0, 0));
		assertEquals(2, (int) unripe.method_11654(class_2741.field_12497));
		assertEquals(4, (int) world.method_8320(BERRY.method_10069(2, 0, 0)).method_11654(BerryBlock.Companion.getAGE()));
		assertEquals(6, (int) world.method_8320(WHEAT.method_10069(2, 0, 0)).method_11654(class_2302.field_10835));
		assertFalse(Oak.sent(VacuumPayloads.Harvested.class).isEmpty());
	}

	@Test
	void aSpectatorHarvestsNothing() throws Exception {
		Oak.fresh();
		class_3222 player = Oak.player();
		plant(player.method_51469());
		player.setSpectator(true);
		Oak.host().hold("cobblemon_oak_package:field_vacuum", 1);
		Oak.host().use();
		Oak.host().use(APRICORN);
		Oak.host().tick(10);
		assertFalse(player.method_6115());
		assertEquals(0, count(player, CobblemonItems.RED_APRICORN));
		assertEquals(3, (int) player.method_51469().method_8320(APRICORN).method_11654(class_2741.field_12497));
	}

	@Test
	void theConeNarrowsTowardsTheTipAndEndsAtRangeAndOnlyThreeModesExist() {
		assertTrue(VacuumRules.inCone(0, 1.75 * 1.75));
		assertFalse(VacuumRules.inCone(0, 1.8 * 1.8));
		assertTrue(VacuumRules.inCone(10, 7.7 * 7.7));
		assertFalse(VacuumRules.inCone(10, 7.8 * 7.8));
		assertTrue(VacuumRules.inCone(32, 0));
		assertFalse(VacuumRules.inCone(32.1, 0));
		assertFalse(VacuumRules.inCone(30, 15 * 15));
		assertFalse(VacuumRules.inCone(-0.1, 0));
		assertFalse(VacuumRules.inCone(Double.NaN, 0));
		assertTrue(VacuumRules.validMode(VacuumRules.APRICORNS) && VacuumRules.validMode(VacuumRules.CROPS));
		assertFalse(VacuumRules.validMode(-1) || VacuumRules.validMode(3));
		assertEquals(VacuumRules.BERRIES, VacuumRules.radialMode(50, 0));
		assertEquals(-1, VacuumRules.radialMode(10, 0));
	}
}
