// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NamedScreenHandlerFactory.
package net.minecraft;

public interface class_3908 {
	class_2561 method_5476();

	class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player);
}
