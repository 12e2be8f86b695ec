// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemGroup: a creative tab; its entries are collected when the tab is built.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
	private final class_7914 entries;

	private class_1761(class_2561 name, Supplier<class_1799> icon, class_7914 entries) {
		this.entries = entries;
	}

	/** Builds the tab's stacks. */
	public List<class_1799> method_45414() {
		List<class_1799> stacks = new ArrayList<>();
		entries.accept(null, item -> stacks.add(new class_1799(item)));
		return stacks;
	}

	/** ItemGroup.Entries. */
	@FunctionalInterface
	public interface class_7704 {
		void method_45421(class_1935 item);
	}

	/** ItemGroup.EntryCollector. */
	@FunctionalInterface
	public interface class_7914 {
		void accept(class_8128 context, class_7704 entries);
	}

	/** ItemGroup.DisplayContext. */
	public static final class class_8128 {
	}

	/** ItemGroup.Builder. */
	public static final class class_7913 {
		private class_2561 name = class_2561.method_43473();
		private Supplier<class_1799> icon = () -> class_1799.field_8037;
		private class_7914 entries = (context, e) -> { };

		public class_7913 method_47321(class_2561 name) { this.name = name; return this; }

		public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }

		public class_7913 method_47317(class_7914 entries) { this.entries = entries; return this; }

		public class_1761 method_47324() { return new class_1761(name, icon, entries); }
	}
}
