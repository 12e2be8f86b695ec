// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// BlockWithEntity.
package net.minecraft;

public abstract class class_2237 extends class_2248 implements class_2343 {
	protected class_2237(class_2251 settings) {
		super(settings);
	}

	/** The ticker, when the given type is the expected one. */
	@SuppressWarnings("unchecked")
	protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> given, class_2591<E> expected, class_5558<? super E> ticker) {
		return expected == given ? (class_5558<A>) ticker : null;
	}
}
