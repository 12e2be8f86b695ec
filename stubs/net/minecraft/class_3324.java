// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PlayerManager: the players on the server; saving writes each player's NBT to the world's
// playerdata folder.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	public List<class_3222> method_14571() { return players; }

	public class_3222 method_14602(UUID uuid) {
		for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
		return null;
	}

	public class_3222 method_14566(String name) {
		for (class_3222 player : players) if (player.name().equals(name)) return player;
		return null;
	}

	public void add(class_3222 player) { players.add(player); }

	public void method_14611(class_3222 player) { players.remove(player); }

	protected void savePlayerData(class_3222 player) {
		Path file = server.method_27050(class_5218.field_24182).resolve(player.method_5845() + ".json");
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, player.method_5647(new class_2487()).toString(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new java.io.UncheckedIOException(ex);
		}
	}

	/** Reads a player's saved NBT back, or null when none was saved. */
	public class_2487 loadPlayerData(class_3222 player) throws IOException {
		Path file = server.method_27050(class_5218.field_24182).resolve(player.method_5845() + ".json");
		if (!Files.exists(file)) return null;
		return (class_2487) class_2520.fromJson(com.google.gson.JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
	}
}
