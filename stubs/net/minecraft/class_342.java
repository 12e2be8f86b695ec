// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TextFieldWidget: keeps its text, filtered by its predicate and cut to its length.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * This stub only keeps text: rendering and the editable, background and colour setters have empty
 * bodies, unlike Minecraft's field.
 */
public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private Predicate<String> predicate = s -> true;
	private Consumer<String> listener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	@Override public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
	}

	@Override protected void method_47399(class_6382 builder) {
	}

	public void method_1852(String value) {
		if (!predicate.test(value)) return;
		text = value.length() > maxLength ? value.substring(0, maxLength) : value;
		if (listener != null) listener.accept(text);
	}

	public String method_1882() { return text; }

	public void method_1880(int length) { maxLength = length; }

	public void method_1890(Predicate<String> predicate) { this.predicate = predicate; }

	public void method_1863(Consumer<String> listener) { this.listener = listener; }

	public void method_1858(boolean drawsBackground) {
	}

	public void method_1888(boolean editable) {
	}

	public void method_1868(int color) {
	}

	public void method_1860(int color) {
	}
}
