// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// StatusEffectInstance.
package net.minecraft;

public class class_1293 {
	private final class_6880<class_1291> type;
	private int duration;
	private final int amplifier;
	private final boolean showParticles;

	public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.showParticles = showParticles;
	}

	public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
		this(type, duration, amplifier, false, true, true);
	}

	public class_6880<class_1291> method_5579() { return type; }

	public int method_5584() { return duration; }

	public int method_5578() { return amplifier; }

	public boolean shouldShowParticles() { return showParticles; }

	/** One tick; false once the effect has run out. */
	boolean tick(class_1309 entity) {
		if (type.comp_349().method_5552(duration, amplifier)) type.comp_349().method_5572(entity, amplifier);
		return --duration > 0;
	}
}
