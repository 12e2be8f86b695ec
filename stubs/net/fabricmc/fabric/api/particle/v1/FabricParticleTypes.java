// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

public final class FabricParticleTypes {
	public static class_2400 simple() { return new class_2400(false); }
}
