// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Overlay.
package net.minecraft;

public abstract class class_4071 {
}
