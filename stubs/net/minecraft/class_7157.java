// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// CommandRegistryAccess.
package net.minecraft;

public final class class_7157 {
}
