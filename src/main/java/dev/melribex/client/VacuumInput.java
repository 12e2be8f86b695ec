package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1268;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Takes exclusive ownership of the menu key's GLFW events while it is held.
 *
 * <p>Captured events are resolved directly, and every Minecraft binding on the same key is
 * suppressed for the full hold.</p>
 */
@Environment(EnvType.CLIENT)
public final class VacuumInput {
	/**
	 * Null when nothing is captured. Otherwise it holds the menu key from its press until its
	 * release event.
	 */
	private static class_3675.class_306 captured;

	private VacuumInput() {
	}

	/** Whether the captured menu key is still held. */
	public static boolean isHeld() {
		return captured != null;
	}

	/** Whether this physical key is currently owned by the vacuum hold. */
	public static boolean owns(class_3675.class_306 key) {
		return captured != null && captured.equals(key);
	}

	public static boolean keyboard(class_310 client, long window, int key, int scan, int action) {
		return handle(client, window, class_3675.method_15985(key, scan), action,
				VacuumClient.MENU != null && VacuumClient.MENU.method_1417(key, scan));
	}

	public static boolean mouse(class_310 client, long window, int button, int action) {
		return handle(client, window, class_3675.class_307.field_1672.method_1447(button), action,
				VacuumClient.MENU != null && VacuumClient.MENU.method_1433(button));
	}

	private static boolean handle(class_310 client, long window, class_3675.class_306 key, int action, boolean matches) {
		// Only the primary game window controls the vacuum.
		if (window != client.method_22683().method_4490()) {
			return false;
		}
		// The owned key is checked before the start conditions, so a release still ends the hold
		// even after the game state has changed.
		if (owns(key)) {
			// Keep vanilla bindings on the captured key from reacting as well.
			clearBindings(client);
			// Repeat and press events on the captured key are consumed. Only a release ends the
			// hold.
			if (action == GLFW.GLFW_RELEASE) {
				captured = null;
			}
			return true;
		}
		// A new hold needs a press of the menu key with nothing captured, no screen open
		// (field_1755), and a player, world and field_1761 all present.
		if (captured != null || action != GLFW.GLFW_PRESS || !matches || VacuumClient.MENU.method_1415() || !client.method_1569()
				|| client.field_1755 != null || client.method_18506() != null
				|| client.field_1724 == null || client.field_1687 == null || client.field_1761 == null
				|| !client.field_1724.method_5805() || client.field_1724.method_7325()) {
			return false;
		}
		class_1268 hand = VacuumClient.heldHand(client.field_1724);
		if (hand == null) {
			return false;
		}
		// The key is captured before the screen opens, so every later event for it is owned.
		captured = key;
		clearBindings(client);
		// Sync the selected slot with the server before opening the menu.
		client.field_1761.method_2897(client.field_1724);
		client.method_1507(new VacuumScreen(hand));
		return true;
	}

	public static void tick(class_310 client) {
		if (captured == null) {
			return;
		}
		// If the world or player goes away, no release event may ever arrive, so the capture is
		// dropped here and the menu screen is closed.
		if (!client.method_1569() || client.field_1724 == null || client.field_1687 == null) {
			clearBindings(client);
			captured = null;
			if (client.field_1755 instanceof VacuumScreen screen) {
				screen.method_25419();
			}
		}
	}

	private static void clearBindings(class_310 client) {
		if (client.field_1690 == null) {
			return;
		}
		for (class_304 binding : client.field_1690.field_1839) {
			if (owns(KeyBindingHelper.getBoundKeyOf(binding))) {
				// Drain queued presses and force the binding released.
				while (binding.method_1436()) {
					// Discard queued presses.
				}
				binding.method_23481(false);
			}
		}
	}
}
