// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockState: a block with one value for each of its properties.
package net.minecraft;

import java.util.Collection;
import java.util.Map;

public final class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values;
	Map<class_2769<?>, Map<Comparable<?>, class_2680>> neighbours;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public class_2248 method_26204() { return block; }

	public class_243 method_26226(class_1922 world, class_2338 pos) { return class_243.field_1353; }

	public boolean method_27852(class_2248 block) { return this.block == block; }

	public boolean method_26164(class_6862<class_2248> tag) { return ((class_2370<class_2248>) class_7923.field_41175).isIn(block, tag); }

	public Collection<class_2769<?>> method_28501() { return values.keySet(); }

	public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }

	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return property.method_11902().cast(value);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		Map<Comparable<?>, class_2680> row = neighbours.get(property);
		if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		class_2680 state = row.get(value);
		if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
		return state;
	}

	public class_2680 method_26186(class_2470 rotation) { return block.method_9598(this, rotation); }

	/**
	 * Always the empty fluid in this stub, unlike Minecraft, where fluid and waterlogged blocks
	 * return their fluid state.
	 */
	public class_3610 method_26227() { return class_3610.EMPTY; }

	public boolean method_26215() { return block == class_2246.field_10124; }

	/**
	 * Any state that is not air counts as solid here; Minecraft instead tests that side against
	 * the block's collision shape, so slabs or fences can fail.
	 */
	public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) { return !method_26215(); }

	public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) { return block.method_55766(this, world, hit.method_17777(), player, hit); }

	@Override public String toString() { return block + values.toString(); }
}
