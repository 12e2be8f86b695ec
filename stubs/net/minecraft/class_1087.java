// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BakedModel.
package net.minecraft;

import java.util.List;

public interface class_1087 {
	List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

	class_809 method_4709();

	class_1058 method_4711();
}
