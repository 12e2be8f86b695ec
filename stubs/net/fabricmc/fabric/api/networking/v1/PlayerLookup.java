// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import java.util.Collection;

public final class PlayerLookup {
	/** The players that see the entity: every other player in its world. */
	public static Collection<class_3222> tracking(class_1297 entity) {
		return entity.method_5682().method_3760().method_14571().stream().filter(p -> p != entity && p.method_37908() == entity.method_37908()).toList();
	}
}
