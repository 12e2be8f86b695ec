// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// MinecraftClient: the client's player, world, options and open screen. Draws nothing.
package net.minecraft;

import java.util.function.Function;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public static final boolean field_1703 = false;
	public class_746 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	public final class_702 field_1713 = new class_702();
	public class_636 field_1761;
	private final class_1041 window = new class_1041();
	private final class_3300 resources = new class_3300.ClasspathResources("assets");
	private final class_1060 textures = new class_1060();
	private final class_1144 sounds = new class_1144();
	private final class_918 items = new class_918();
	private final class_1092 models = new class_1092();
	private final class_776 blocks = new class_776();
	private final class_898 entityRenderers = new class_898();
	private final class_824 blockEntityRenderers = new class_824();
	private final class_276 framebuffer = new class_276(1920, 1080);
	private final class_634 network = new class_634();

	public static class_310 method_1551() { return INSTANCE; }

	/** Closes the open screen (its removed hook), then opens the given one, sized to the window, through its init hook. */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		// A null screen only closes the current one here; Minecraft instead opens the title screen
		// when no world is loaded, or the death screen for a dead player.
		if (screen == null) return;
		screen.field_22787 = this;
		screen.field_22793 = field_1772;
		screen.field_22789 = (int) (window.method_4489() / window.method_4495());
		screen.field_22790 = (int) (window.method_4506() / window.method_4495());
		screen.method_37067();
		screen.method_25426();
	}

	public class_634 method_1562() { return field_1724 == null ? null : network; }

	public class_1041 method_22683() { return window; }

	public class_3300 method_1478() { return resources; }

	public class_1060 method_1531() { return textures; }

	public class_1144 method_1483() { return sounds; }

	public class_918 method_1480() { return items; }

	public class_1092 method_1554() { return models; }

	public class_776 method_1541() { return blocks; }

	public class_898 method_1561() { return entityRenderers; }

	public class_824 method_31975() { return blockEntityRenderers; }

	public class_276 method_1522() { return framebuffer; }

	/**
	 * The partial tick is fixed at 1 in this stub, whereas Minecraft's counter gives the elapsed
	 * fraction of a tick, from 0 to 1.
	 */
	public class_9779 method_60646() { return ignoreFreeze -> 1F; }

	public Function<class_2960, class_1058> method_1549(class_2960 atlas) {
		return id -> {
			class_1060.require(class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"));
			return new class_1058(id);
		};
	}

	public boolean method_1493() { return false; }

	public boolean method_1569() { return true; }

	public class_4071 method_18506() { return null; }
}
