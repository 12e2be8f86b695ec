// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Random.
package net.minecraft;

public final class class_5819 {
	private final java.util.Random random;

	private class_5819(java.util.Random random) {
		this.random = random;
	}

	public static class_5819 method_43047() { return new class_5819(new java.util.Random()); }

	public static class_5819 method_43049(long seed) { return new class_5819(new java.util.Random(seed)); }

	public void method_43052(long seed) { random.setSeed(seed); }

	public double method_43058() { return random.nextDouble(); }
}
