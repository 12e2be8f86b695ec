// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EntitySelector: what the player argument was given.
package net.minecraft;

public record class_2300(String text) {
}
