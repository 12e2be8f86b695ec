// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ParticleTextureSheet.
package net.minecraft;

public interface class_3999 {
	class_3999 field_17827 = new class_3999() { };
	class_3999 field_17829 = new class_3999() { };
}
