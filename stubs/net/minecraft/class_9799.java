// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BufferAllocator.
package net.minecraft;

public class class_9799 {
	public class_9799(int size) {
	}
}
