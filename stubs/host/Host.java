// The stand-in host: does the part of Fabric Loader, the Minecraft server and the single-player
// client that starts the mod. It reads fabric.mod.json, creates the entrypoints, fires command
// registration, starts the server, joins one local player and runs ticks and command lines.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.Unpooled;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.fabricmc.fabric.impl.networking.Loopback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3908;
import net.minecraft.class_3929;
import net.minecraft.class_3965;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.ScreenOpenings;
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
		for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
			((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
		ScreenOpenings.listen(this::openOnClient);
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
		joined.method_5814(0.5, 65, 2.5);
		server.method_3760().add(joined);
		server.method_30002().method_8649(joined);
		if (player == null) {
			player = joined;
			Loopback.localPlayer = joined;
			class_310 client = class_310.method_1551();
			client.field_1687 = new class_638(server.method_30002().method_27983());
			client.field_1724 = new class_746(client.field_1687, joined.method_5667(), name);
			client.field_1687.method_8649(client.field_1724);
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

	/** The client's side of a menu the server opened for the local player: its handler and screen. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void openOnClient(class_3222 opener, class_3908 factory, class_1703 handler) {
		if (opener != player) return;
		class_746 local = class_310.method_1551().field_1724;
		class_1703 mirror;
		if (handler.method_17358() instanceof ExtendedScreenHandlerType type) {
			class_9129 buf = new class_9129(Unpooled.buffer(), class_5455.INSTANCE);
			((class_9139) type.getPacketCodec()).encode(buf, ((ExtendedScreenHandlerFactory) factory).getScreenOpeningData(opener));
			mirror = type.create(handler.field_7763, local.method_31548(), type.getPacketCodec().decode(buf));
			buf.release();
		} else mirror = handler.method_17358().method_17358(handler.field_7763, local.method_31548());
		local.field_7512 = mirror;
		class_310.method_1551().method_1507(class_3929.create(mirror, local.method_31548(), factory.method_5476()));
	}

	/** Puts a stack of the item in the local player's main hand. */
	public void hold(String item, int count) {
		player.method_6122(class_1268.field_5808, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)), count));
	}

	/** A right-click with the main hand in the air: the item's use; the hand holds what it answers. */
	public class_1269 use() {
		var result = player.method_6047().method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
		player.method_6122(class_1268.field_5808, result.method_5466());
		return result.method_5467();
	}

	/** A right-click on the top of a block: the use-block event, the block's use, then the item's. */
	public class_1269 use(class_2338 pos) {
		class_3965 hit = new class_3965(pos.method_46558().method_1031(0, 0.5, 0), class_2350.field_11036, pos, false);
		class_1269 result = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit);
		if (result == class_1269.field_5811) result = player.method_37908().method_8320(pos).method_55781(player.method_37908(), player, hit);
		if (result == class_1269.field_5811) result = player.method_6047().method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit));
		return result;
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

	public void stop() throws IOException {
		server.save();
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
	}

	/** Stops the server and starts a new one on the given folders; no player is joined. */
	public void restart(Path configDir, Path worldDir) throws IOException {
		stop();
		FabricLoader.getInstance().setConfigDir(configDir);
		server = new MinecraftServer(worldDir);
		player = null;
		Loopback.localPlayer = null;
		class_310.method_1551().method_1507(null);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
	}
}
