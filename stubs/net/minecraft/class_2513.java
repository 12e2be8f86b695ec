// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StemBlock: a crop-like stem that the vacuum leaves alone.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2513 extends class_2261 {
	public class_2513(class_2251 settings) {
		super(settings);
	}

	@Override public MapCodec<? extends class_2513> method_53969() { return method_54094(class_2513::new); }
}
