// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// CustomPayload: a mod packet with its id.
package net.minecraft;

public interface class_8710 {
	class_9154<? extends class_8710> method_56479();

	record class_9154<T extends class_8710>(class_2960 comp_2242) {
	}
}
