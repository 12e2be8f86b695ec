// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Packet: the stand-in's connection keeps the packets sent to a player.
package net.minecraft;

public interface class_2596 {
}
