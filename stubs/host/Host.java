// The stand-in host: does the part of Fabric Loader, the Minecraft server and the single-player
// client that starts the mod. It reads fabric.mod.json, creates the entrypoints, fires command
// registration, starts the server, joins one local player and runs ticks and command lines.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.Loopback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2966;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

public final class Host {
	public MinecraftServer server;
	public final class_2170 commands = new class_2170();
	public class_3222 player;

	/** Starts the mod with its config folder and world folder. */
	public Host(Path configDir, Path worldDir) throws Exception {
		FabricLoader.getInstance().setConfigDir(configDir);
		class_2966.method_12851();
		Class.forName("com.cobblemon.mod.common.CobblemonItems");
		Class.forName("com.cobblemon.mod.common.CobblemonBlocks");
		JsonObject mod = readModJson();
		for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main"))
			((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
		CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), new class_7157(), class_2170.class_5364.field_25419);
		server = new MinecraftServer(worldDir);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
	}

	static JsonObject readModJson() throws IOException {
		try (InputStream in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			if (in == null) throw new IOException("fabric.mod.json is not on the classpath");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Joins a player; the first one joined is the local player, whose client runs here. */
	public class_3222 join(String name) {
		class_3222 joined = new class_3222(server, server.method_30002(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		joined.setPermissionLevel(4);
		server.method_3760().add(joined);
		server.method_30002().method_8649(joined);
		if (player == null) {
			player = joined;
			Loopback.localPlayer = joined;
		}
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joined.field_13987, payload -> { }, server);
		return joined;
	}

	/** Kills the player and respawns it as a new player object, as the game does. */
	public class_3222 respawn(class_3222 old) {
		old.method_31548().dropAll();
		class_3222 fresh = new class_3222(server, server.method_30002(), old.method_5667(), old.name());
		fresh.setPermissionLevel(old.permissionLevel());
		server.method_3760().method_14611(old);
		old.method_31472();
		server.method_3760().add(fresh);
		server.method_30002().method_8649(fresh);
		if (player == old) {
			player = fresh;
			Loopback.localPlayer = fresh;
		}
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
		return fresh;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
		}
	}

	/** Runs a command line as the local player, an operator; the feedback lands in the source. */
	public int command(class_2168 source, String line) throws CommandSyntaxException {
		return commands.method_9235().execute(line, source);
	}

	public class_2168 operator() {
		return new class_2168(server, player, 4);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
	}

	/** Stops the server and starts a new one on the given folders; no player is joined. */
	public void restart(Path configDir, Path worldDir) {
		stop();
		FabricLoader.getInstance().setConfigDir(configDir);
		server = new MinecraftServer(worldDir);
		player = null;
		Loopback.localPlayer = null;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
	}
}
