// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The values a model is drawn with.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RenderContext {
	public static final Companion Companion = new Companion();
	private final Map<Key<?>, Object> values = new HashMap<>();

	/**
	 * Values are only stored; this stub offers no way to request them back by key, unlike
	 * Cobblemon's RenderContext.
	 */
	public <T> void put(Key<T> key, T value) { values.put(key, value); }

	public enum RenderState {
		PROFILE
	}

	public record Key<T>(String name) {
	}

	public static final class Companion {
		private static final Key<class_2960> TEXTURE = new Key<>("texture"), SPECIES = new Key<>("species");
		private static final Key<Float> SCALE = new Key<>("scale");
		private static final Key<Set<String>> ASPECTS = new Key<>("aspects");
		private static final Key<FloatingState> POSABLE_STATE = new Key<>("posable_state");
		private static final Key<Boolean> DO_QUIRKS = new Key<>("do_quirks");
		private static final Key<RenderState> RENDER_STATE = new Key<>("render_state");

		public Key<class_2960> getTEXTURE() { return TEXTURE; }

		public Key<class_2960> getSPECIES() { return SPECIES; }

		public Key<Float> getSCALE() { return SCALE; }

		public Key<Set<String>> getASPECTS() { return ASPECTS; }

		public Key<FloatingState> getPOSABLE_STATE() { return POSABLE_STATE; }

		public Key<Boolean> getDO_QUIRKS() { return DO_QUIRKS; }

		public Key<RenderState> getRENDER_STATE() { return RENDER_STATE; }
	}
}
