/*
 * Sets up the client side of the vacuum at startup. It registers the MENU key, a model predicate
 * driven by the stack's mode, the particle, model and effect hooks, and receivers for the two
 * server payloads. Each tick, VacuumInput runs at tick start, and use recovery, streams and sound
 * run at tick end in that order. MENU stays null until initialize runs, which is why VacuumInput
 * checks it for null.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.item.FieldVacuumItem;
import dev.melribex.network.VacuumPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Client-only vacuum lifecycle. */
@Environment(EnvType.CLIENT)
public final class VacuumClient {
	/**
	 * Set once by initialize. VacuumInput matches raw key and mouse events against it.
	 */
	public static class_304 MENU;

	private VacuumClient() {
	}

	public static void initialize() {
		MENU = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.oak.vacuum_menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, "key.categories.oak"));
		class_304.method_1426();
		FabricModelPredicateProviderRegistry.register(MelriBex.FIELD_VACUUM, MelriBex.id("vacuum_mode"),
				(stack, world, entity, seed) -> FieldVacuumItem.mode(stack) / 2.0F);

		VacuumParticles.register();
		VacuumModelRenderer.register();
		VacuumEffects.register();
		ClientPlayNetworking.registerGlobalReceiver(VacuumPayloads.Harvested.ID,
				(payload, context) -> VacuumParticles.harvest(context.client(), payload));
		ClientPlayNetworking.registerGlobalReceiver(VacuumPayloads.Active.ID,
				(payload, context) -> VacuumUseRecovery.acknowledge(context.client(), payload));
		ClientTickEvents.START_CLIENT_TICK.register(VacuumInput::tick);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			VacuumUseRecovery.tick(client);
			VacuumEffects.tick(client);
			VacuumSound.update(client);
		});
	}

	/** Returns true while the mode-menu key is held. */
	public static boolean menuDown(class_310 client) {
		// The client argument is unused. The result depends only on whether VacuumInput has
		// captured a key.
		return VacuumInput.isHeld();
	}

	/** Returns the hand currently carrying a vacuum, or null if neither does. */
	public static class_1268 heldHand(class_1657 player) {
		// The stack from method_6047 is checked first, so when both stacks are vacuums the result
		// is field_5808.
		return player.method_6047().method_31574(MelriBex.FIELD_VACUUM) ? class_1268.field_5808
				: player.method_6079().method_31574(MelriBex.FIELD_VACUUM) ? class_1268.field_5810 : null;
	}
}
