// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// WorldSavePath.
package net.minecraft;

public record class_5218(String relative) {
	public static final class_5218 field_24188 = new class_5218(".");
	public static final class_5218 field_24182 = new class_5218("playerdata");
}
