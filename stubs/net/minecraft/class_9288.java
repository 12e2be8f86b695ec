// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ContainerComponent: the stacks held in an item.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class class_9288 {
	public static final class_9288 field_49334 = new class_9288(List.of());
	static final Codec<class_9288> CODEC = class_1799.field_24671.listOf().xmap(class_9288::new, c -> c.stacks);
	static final class_9139<class_9129, class_9288> PACKET_CODEC = class_9139.method_56437((buf, value) -> {
		buf.method_10804(value.stacks.size());
		for (class_1799 stack : value.stacks) class_1799.field_48349.encode(buf, stack);
	}, buf -> {
		int n = buf.method_10816();
		List<class_1799> stacks = new ArrayList<>();
		for (int i = 0; i < n; i++) stacks.add(class_1799.field_48349.decode(buf));
		return new class_9288(stacks);
	});
	private final List<class_1799> stacks;

	/**
	 * Lists of any length are accepted here, unlike Minecraft, whose container component holds at
	 * most 256 stacks and whose constructor and codecs reject longer lists.
	 */
	private class_9288(List<class_1799> stacks) {
		this.stacks = stacks.stream().map(class_1799::method_7972).toList();
	}

	public static class_9288 method_57493(List<class_1799> stacks) {
		int last = stacks.size();
		while (last > 0 && stacks.get(last - 1).method_7960()) last--;
		return new class_9288(stacks.subList(0, last));
	}

	/** Copies the stacks into the list, from its start. */
	public void method_57492(class_2371<class_1799> list) {
		for (int i = 0; i < list.size(); i++) list.set(i, i < stacks.size() ? stacks.get(i).method_7972() : class_1799.field_8037);
	}

	public Stream<class_1799> method_57489() { return stacks.stream().map(class_1799::method_7972); }

	@Override public boolean equals(Object o) {
		if (!(o instanceof class_9288 other) || other.stacks.size() != stacks.size()) return false;
		for (int i = 0; i < stacks.size(); i++) if (!class_1799.method_7973(stacks.get(i), other.stacks.get(i))) return false;
		return true;
	}

	@Override public int hashCode() { return stacks.size(); }
}
