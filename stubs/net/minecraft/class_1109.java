// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PositionedSoundInstance.
package net.minecraft;

public class class_1109 extends class_1102 {
	private class_1109(class_3414 sound, float volume, float pitch) {
		super(sound, class_3419.field_15250, class_1113.method_43221());
		this.field_5442 = volume;
		this.field_5441 = pitch;
	}

	public static class_1109 method_4758(class_3414 sound, float pitch) { return method_4757(sound, pitch, 0.25F); }

	public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }
}
