// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ButtonWidget: a pressable widget that runs its press action.
package net.minecraft;

public class class_4185 extends class_4264 {
	protected static final class_7841 field_40754 = text -> text.get();
	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	@Override public void method_25306() { onPress.method_25345(this); }

	/** PressAction. */
	public interface class_4241 {
		void method_25345(class_4185 button);
	}

	/** NarrationSupplier. */
	public interface class_7841 {
		class_5250 createNarrationMessage(java.util.function.Supplier<class_5250> text);
	}
}
