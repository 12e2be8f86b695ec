// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ClientWorld: the client's world and its players.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.List;

public class class_638 extends class_1937 {
	private final class_631 chunks = new class_631(this);

	public class_638(class_5321<class_1937> key) {
		super(key, true);
	}

	@Override public MinecraftServer method_8503() { return null; }

	public List<class_742> method_18456() { return entities.stream().filter(class_742.class::isInstance).map(class_742.class::cast).toList(); }

	public class_631 method_2935() { return chunks; }

	public class_5294 method_28103() { return class_5294.DEFAULT; }
}
