// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;

import java.util.Arrays;

public final class KeyBindingHelper {
	/** Adds the binding to the client's options, as Fabric adds it to the game's key list. */
	public static class_304 registerKeyBinding(class_304 binding) {
		class_315 options = class_310.method_1551().field_1690;
		class_304[] keys = Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
		keys[keys.length - 1] = binding;
		options.field_1839 = keys;
		return binding;
	}

	public static class_3675.class_306 getBoundKeyOf(class_304 binding) { return binding.fabric_getBoundKey(); }
}
