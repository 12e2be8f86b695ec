// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// SoundManager: keeps the sounds playing; plays nothing aloud.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1144 {
	private final Set<class_1113> playing = new LinkedHashSet<>();

	public void method_4873(class_1113 sound) { playing.add(sound); }

	public void method_4870(class_1113 sound) { playing.remove(sound); }

	public boolean method_4877(class_1113 sound) { return playing.contains(sound); }
}
