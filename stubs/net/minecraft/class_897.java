// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EntityRenderer.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
}
