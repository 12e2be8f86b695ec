// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RegistryEntryList, with the named (tag) list.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public interface class_6885<T> {
	Stream<class_6880<T>> method_40239();

	final class class_6888<T> implements class_6885<T> {
		private final List<class_6880<T>> entries;

		public class_6888(class_6862<T> tag, List<class_6880<T>> entries) {
			this.entries = entries;
		}

		@Override public Stream<class_6880<T>> method_40239() { return entries.stream(); }
	}
}
