// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// AttachedStemBlock: a stem attached to its fruit; the vacuum leaves it alone.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2195 extends class_2261 {
	public class_2195(class_2251 settings) {
		super(settings);
	}

	@Override public MapCodec<? extends class_2195> method_53969() { return method_54094(class_2195::new); }
}
