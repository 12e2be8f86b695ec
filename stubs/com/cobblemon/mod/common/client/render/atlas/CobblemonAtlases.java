// Stand-in for Cobblemon 1.7, written from the mod's call sites.
package com.cobblemon.mod.common.client.render.atlas;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4075;

/**
 * Singleton; its berry atlas is made at class load.
 */
public final class CobblemonAtlases {
	public static final CobblemonAtlases INSTANCE = new CobblemonAtlases();
	private final class_4075 berries = new class_4075(class_310.method_1551().method_1531(), class_2960.method_60655("cobblemon", "textures/atlas/berries.png"), class_2960.method_60655("cobblemon", "berries")) { };

	private CobblemonAtlases() {
	}

	public class_4075 getBERRY_SPRITE_ATLAS() { return berries; }
}
