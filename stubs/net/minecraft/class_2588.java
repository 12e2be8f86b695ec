// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// TranslatableTextContent.
package net.minecraft;

public final class class_2588 implements class_7417 {
	private final String key;

	public class_2588(String key, Object[] args) {
		this.key = key;
	}

	public String method_11022() { return key; }
}
