// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Inventory.
package net.minecraft;

/**
 * The default clear sets every slot up to method_5439 to the empty stack.
 */
public interface class_1263 {
	int method_5439();

	boolean method_5442();

	class_1799 method_5438(int slot);

	class_1799 method_5434(int slot, int amount);

	class_1799 method_5441(int slot);

	void method_5447(int slot, class_1799 stack);

	void method_5431();

	boolean method_5443(class_1657 player);

	default void method_5448() {
		for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
	}

	default int method_5444() { return 99; }

	default boolean method_5437(int slot, class_1799 stack) { return true; }

	default void method_5435(class_1657 player) {
	}

	default void method_5432(class_1657 player) {
	}
}
