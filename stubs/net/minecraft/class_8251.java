// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// VertexSorting.
package net.minecraft;

public interface class_8251 {
	class_8251 field_43360 = new class_8251() { };
	class_8251 field_43361 = new class_8251() { };
}
