// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DynamicRegistryManager: the server's registries (the stand-in's are the static ones).
package net.minecraft;

public class class_5455 implements class_7225.class_7874 {
	public static final class_5455 INSTANCE = new class_5455();
}
