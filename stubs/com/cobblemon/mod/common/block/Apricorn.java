// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.block;

import net.minecraft.class_3542;

public enum Apricorn implements class_3542 {
	RED;

	@Override public String method_15434() { return name().toLowerCase(java.util.Locale.ROOT); }
}
