// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class PokeBall {
	private final class_2960 name;
	private final boolean guaranteed;
	private class_1792 item;

	public PokeBall(class_2960 name, boolean guaranteed) {
		this.name = name;
		this.guaranteed = guaranteed;
	}

	public class_2960 getName() { return name; }

	public void item(class_1792 item) { this.item = item; }

	public class_1799 stack(int count) { return item == null ? class_1799.field_8037 : new class_1799(item, count); }

	public CatchRateModifier getCatchRateModifier() { return new CatchRateModifier(guaranteed); }

	/** How a ball changes the catch rate; only whether it always catches matters here. */
	public record CatchRateModifier(boolean guaranteed) {
		public boolean isGuaranteed() { return guaranteed; }
	}
}
