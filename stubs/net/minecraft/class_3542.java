// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StringIdentifiable.
package net.minecraft;

public interface class_3542 {
	String method_15434();
}
