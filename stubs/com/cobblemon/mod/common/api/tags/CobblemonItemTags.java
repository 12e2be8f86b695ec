// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.api.tags;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Two cobblemon-namespace item tag keys, made from identifiers alone.
 */
public final class CobblemonItemTags {
	public static final class_6862<class_1792> APPLES = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("cobblemon", "apples"));
	public static final class_6862<class_1792> LEAVES_LEFTOVERS = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("cobblemon", "leaves_leftovers"));
}
