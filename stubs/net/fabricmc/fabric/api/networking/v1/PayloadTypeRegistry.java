// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.Loopback;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.Map;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>(Loopback.S2C);
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>(Loopback.C2S);
	private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs;

	private PayloadTypeRegistry(Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs) {
		this.codecs = codecs;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

	public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

	/**
	 * Returns nothing, where Fabric returns the registered payload type; the codec goes into the
	 * loopback map for this direction.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		if (codecs.putIfAbsent(id.comp_2242(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + id.comp_2242());
	}
}
