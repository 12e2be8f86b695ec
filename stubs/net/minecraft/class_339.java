// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClickableWidget: a placed widget with a message; a left click inside an active one runs it.
package net.minecraft;

public abstract class class_339 implements class_364 {
	public boolean field_22763 = true;
	protected int field_22758;
	protected int field_22759;
	private final int x;
	private final int y;
	private final class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public int method_46426() { return x; }

	public int method_46427() { return y; }

	public int method_25368() { return field_22758; }

	public class_2561 method_25369() { return message; }

	public boolean method_49606() { return false; }

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	protected void method_37021(class_6382 builder) {
	}

	public void method_25354(class_1144 soundManager) {
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	@Override public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || button != 0 || mouseX < x || mouseY < y || mouseX >= x + field_22758 || mouseY >= y + field_22759) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25348(mouseX, mouseY);
		return true;
	}
}
