// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockView.
package net.minecraft;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);

	class_2586 method_8321(class_2338 pos);
}
