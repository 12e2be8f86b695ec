// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// FoodComponent.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494, Optional<class_1799> comp_2495, List<Object> comp_2496) {
	public class_4174(int nutrition, float saturation) {
		this(nutrition, saturation, false, 1.6F, Optional.empty(), List.of());
	}
}
