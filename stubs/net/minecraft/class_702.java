// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ParticleManager: keeps the particles added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
	private final List<class_703> particles = new ArrayList<>();

	public void method_3058(class_703 particle) { particles.add(particle); }
}
