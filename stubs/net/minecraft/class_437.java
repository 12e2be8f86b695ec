// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Screen: keeps its title, client and children; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	protected void method_25426() {
	}

	public boolean method_25421() { return true; }

	public void method_25393() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public void method_25419() { field_22787.method_1507(null); }

	public void method_25432() {
	}

	protected <T extends class_364> T method_37063(T child) { children.add(child); return child; }

	protected void method_37067() { children.clear(); }

	public List<? extends class_364> method_25396() { return children; }

	@Override public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : List.copyOf(children)) if (child.method_25402(mouseX, mouseY, button)) return true;
		return false;
	}

	/**
	 * Escape closes here without checking method_25421, unlike Minecraft's Screen, and this stub
	 * ignores every other key, including Tab.
	 */
	@Override public boolean method_25404(int key, int scan, int modifiers) {
		if (key != 256) return false;
		method_25419();
		return true;
	}

	public static List<class_2561> method_25408(class_310 client, class_1799 stack) { return List.of(stack.method_7964()); }

	public static boolean method_25442() { return false; }
}
