// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// IntProperty.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public final class class_2758 extends class_2769<Integer> {
	private class_2758(String name, int min, int max) {
		super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList());
	}

	public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); }
}
