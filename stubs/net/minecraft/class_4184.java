// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Camera.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
	private final class_243 pos = class_243.field_1353;
	private final Quaternionf rotation = new Quaternionf();

	public class_243 method_19326() { return pos; }

	public Quaternionf method_23767() { return rotation; }
}
