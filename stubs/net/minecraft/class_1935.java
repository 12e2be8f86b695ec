// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ItemConvertible.
package net.minecraft;

public interface class_1935 {
	class_1792 method_8389();
}
