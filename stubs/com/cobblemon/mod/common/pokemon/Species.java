// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

import java.util.Set;

public final class Species {
	private final class_2960 id;
	private final boolean implemented;
	private final Set<String> labels;
	private final String hiddenAbility;

	public Species(class_2960 id, boolean implemented, Set<String> labels, String hiddenAbility) {
		this.id = id;
		this.implemented = implemented;
		this.labels = labels;
		this.hiddenAbility = hiddenAbility;
	}

	public class_2960 getResourceIdentifier() { return id; }

	public boolean getImplemented() { return implemented; }

	public Set<String> getLabels() { return labels; }

	/** The standard form: the stand-in's species have only one form, so it carries the same labels. */
	public Species getStandardForm() { return this; }

	public String hiddenAbility() { return hiddenAbility; }

	public class_2561 getTranslatedName() { return class_2561.method_43471(id.method_12836() + ".species." + id.method_12832() + ".name"); }

	@Override public String toString() { return id.toString(); }
}
