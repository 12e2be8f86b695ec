// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Element: what a screen holds and passes input to.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

	default boolean method_25406(double mouseX, double mouseY, int button) { return false; }

	default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

	default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

	default boolean method_25404(int key, int scan, int modifiers) { return false; }

	default boolean method_25370() { return false; }
}
