// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Bootstrap: registers the vanilla content before anything reads the registries.
package net.minecraft;

public final class class_2966 {
	private static boolean initialized;

	public static synchronized void method_12851() {
		if (initialized) return;
		initialized = true;
		class_2246.field_10124.method_9564();
		class_1802.field_8162.method_8389();
		class_9334.field_50075.toString();
	}
}
