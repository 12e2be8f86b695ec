// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// ServerCommandSource: who runs a command, with its feedback and errors.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;
	private final List<class_2561> feedback = new ArrayList<>();
	private final List<class_2561> errors = new ArrayList<>();

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public MinecraftServer method_9211() { return server; }

	public class_3222 method_44023() { return player; }

	public boolean method_9259(int level) { return this.level >= level; }

	public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) { feedback.add(message.get()); }

	public void method_9213(class_2561 message) { errors.add(message); }

	public List<class_2561> feedback() { return feedback; }

	public List<class_2561> errors() { return errors; }
}
