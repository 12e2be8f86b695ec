// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TooltipType.
package net.minecraft;

public interface class_1836 {
}
