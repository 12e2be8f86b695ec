// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ActionResult.
package net.minecraft;

public enum class_1269 {
	field_5812, field_21466, field_5811, field_5814;

	/** SUCCESS on the client, CONSUME on the server. */
	public static class_1269 method_29236(boolean client) { return client ? field_5812 : field_21466; }
}
