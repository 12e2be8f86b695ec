// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The Cobblemon items the mod names, the poke balls, and the fruit of the stand-in's blocks.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.pokeball.PokeBall;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

public final class CobblemonItems {
	public static final class_1792 SWEET_APPLE = food("sweet_apple", 3);
	public static final class_1792 TART_APPLE = food("tart_apple", 3);
	public static final class_1792 SYRUPY_APPLE = food("syrupy_apple", 3);
	public static final class_1792 CANDIED_APPLE = food("candied_apple", 5);
	public static final class_1792 LEFTOVERS = register("leftovers", new class_1792(new class_1792.class_1793().method_7889(1)));
	public static final class_1792 RED_APRICORN = register("red_apricorn", new class_1792(new class_1792.class_1793()));
	public static final class_1792 ORAN_BERRY = register("oran_berry", new class_1792(new class_1792.class_1793()));
	public static final class_1792 TECHNICAL_MACHINE = register("technical_machine", new class_1792(new class_1792.class_1793()));
	public static final class_1792 RARE_CANDY = register("rare_candy", new class_1792(new class_1792.class_1793()));

	static {
		CobblemonItemComponents.TM_MOVE.toString();
		// Each poke ball here is a plain item with no use of its own, unlike Cobblemon, whose poke
		// ball items can be thrown.
		for (PokeBall ball : PokeBalls.all()) ball.item(register(ball.getName().method_12832(), new class_1792(new class_1792.class_1793())));
	}

	private static class_1792 food(String name, int nutrition) {
		return register(name, new class_1792(new class_1792.class_1793().method_19265(new class_4174(nutrition, 0.6F))));
	}

	private static class_1792 register(String name, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", name), item);
	}
}
