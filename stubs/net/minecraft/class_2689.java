// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StateManager: every state of a block, one for each combination of property values.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S> {
	private final List<class_2680> states;

	private class_2689(List<class_2680> states) {
		this.states = states;
	}

	@SuppressWarnings("unchecked")
	public S method_11664() { return (S) states.get(0); }

	/** StateManager.Builder. */
	public static final class class_2690<O, S> {
		private final O owner;
		private final List<class_2769<?>> properties = new ArrayList<>();

		public class_2690(O owner) {
			this.owner = owner;
		}

		public class_2690<O, S> method_11667(class_2769<?>... added) {
			// A property given twice is silently skipped in this stub, unlike Minecraft, whose
			// builder throws on a duplicate property.
			for (class_2769<?> property : added) if (!properties.contains(property)) properties.add(property);
			return this;
		}

		public class_2689<O, S> method_11668() {
			List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
			combos.add(new LinkedHashMap<>());
			for (class_2769<?> property : properties) {
				List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
				for (Map<class_2769<?>, Comparable<?>> combo : combos) for (Comparable<?> value : property.method_11898()) {
					Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(combo);
					copy.put(property, value);
					next.add(copy);
				}
				combos = next;
			}
			Map<Map<class_2769<?>, Comparable<?>>, class_2680> byValues = new HashMap<>();
			List<class_2680> states = new ArrayList<>();
			for (Map<class_2769<?>, Comparable<?>> combo : combos) {
				class_2680 state = new class_2680((class_2248) owner, combo);
				byValues.put(combo, state);
				states.add(state);
			}
			for (Map<class_2769<?>, Comparable<?>> combo : combos) {
				Map<class_2769<?>, Map<Comparable<?>, class_2680>> neighbours = new HashMap<>();
				for (class_2769<?> property : properties) {
					Map<Comparable<?>, class_2680> row = new HashMap<>();
					for (Comparable<?> value : property.method_11898()) {
						Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(combo);
						copy.put(property, value);
						row.put(value, byValues.get(copy));
					}
					neighbours.put(property, row);
				}
				byValues.get(combo).neighbours = neighbours;
			}
			return new class_2689<>(states);
		}
	}
}
