// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RenderLayer: a named vertex format and draw mode with begin and end actions.
package net.minecraft;

public class class_1921 extends class_4668 {
	private final class_293 format;
	private final class_293.class_5596 drawMode;
	private final int bufferSize;

	public class_1921(String name, class_293 format, class_293.class_5596 drawMode, int bufferSize, boolean crumbling, boolean translucent, Runnable begin, Runnable end) {
		super(name, begin, end);
		this.format = format;
		this.drawMode = drawMode;
		this.bufferSize = bufferSize;
	}

	public static class_1921 method_24049(String name, class_293 format, class_293.class_5596 drawMode, int bufferSize, boolean crumbling, boolean translucent, class_4688 phases) {
		// The begin and end actions are empty and the phases are dropped, so drawing with a layer
		// here sets up no render state. Minecraft's layers apply their phases' setup and clearing
		// around each draw.
		return new class_1921(name, format, drawMode, bufferSize, crumbling, translucent, () -> { }, () -> { });
	}

	/**
	 * Every entity layer built here shares one format, quads, a 1536-byte buffer and translucent
	 * false, whatever its name. Minecraft marks its entity_translucent layer as translucent.
	 */
	private static class_1921 entity(String name, class_2960 texture) { return method_24049(name + "[" + texture + "]", class_290.field_1580, class_293.class_5596.field_27382, 1536, true, false, null); }

	public static class_1921 method_23581() { return entity("cutout", class_1059.field_5275); }

	public static class_1921 method_23572(class_2960 texture) { return entity("entity_solid", texture); }

	public static class_1921 method_23576(class_2960 texture) { return entity("entity_cutout", texture); }

	public static class_1921 method_23578(class_2960 texture) { return entity("entity_cutout_no_cull", texture); }

	public static class_1921 method_23580(class_2960 texture) { return entity("entity_translucent", texture); }

	public static class_1921 method_42600(class_2960 texture) { return entity("emissive", texture); }

	public class_293 method_23031() { return format; }

	public class_293.class_5596 method_23033() { return drawMode; }

	public int method_22722() { return bufferSize; }

	/** MultiPhaseParameters. */
	public static final class class_4688 {
		public static class_4689 method_23598() { return new class_4689(); }

		/** MultiPhaseParameters.Builder: takes the phases and keeps none. */
		public static final class class_4689 {
			public class_4689 method_34578(class_4668 program) { return this; }

			public class_4689 method_34577(class_4668 texture) { return this; }

			public class_4689 method_23615(class_4668 transparency) { return this; }

			public class_4689 method_23603(class_4668 cull) { return this; }

			public class_4689 method_23604(class_4668 depthTest) { return this; }

			public class_4689 method_23608(class_4668 lightmap) { return this; }

			public class_4689 method_23611(class_4668 overlay) { return this; }

			public class_4689 method_23616(class_4668 writeMask) { return this; }

			public class_4688 method_23617(boolean outline) { return new class_4688(); }
		}
	}
}
