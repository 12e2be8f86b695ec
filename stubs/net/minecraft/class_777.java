// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BakedQuad.
package net.minecraft;

public class class_777 {
}
