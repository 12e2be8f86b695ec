// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Window: a 1920x1080 window at GUI scale 2.
package net.minecraft;

public final class class_1041 {
	public long method_4490() { return 1L; }

	public int method_4489() { return 1920; }

	public int method_4506() { return 1080; }

	public double method_4495() { return 2; }
}
