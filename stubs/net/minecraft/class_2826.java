// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ChunkSection: 16x16x16 block states, allocated when the first non-air block is set.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public class class_2826 {
	private class_2680[] states;
	private int nonEmpty;

	public class_2680 method_12254(int x, int y, int z) {
		return states == null ? class_2246.field_10124.method_9564() : states[(y << 8) | (z << 4) | x];
	}

	class_2680 set(int x, int y, int z, class_2680 state) {
		if (states == null) {
			if (state.method_26215()) return state;
			states = new class_2680[4096];
			Arrays.fill(states, class_2246.field_10124.method_9564());
		}
		int index = (y << 8) | (z << 4) | x;
		class_2680 old = states[index];
		states[index] = state;
		if (old.method_26215() && !state.method_26215()) nonEmpty++;
		if (!old.method_26215() && state.method_26215()) nonEmpty--;
		return old;
	}

	public boolean method_38292() { return nonEmpty == 0; }

	/** Whether any state held in the section matches. */
	public boolean method_19523(Predicate<class_2680> predicate) {
		return states != null && Arrays.stream(states).distinct().anyMatch(predicate);
	}
}
