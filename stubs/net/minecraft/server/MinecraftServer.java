// Stand-in for Minecraft's dedicated/integrated server, written from the mod's call sites: one
// overworld, a player list, a world folder set by the start, and the server tick.
package net.minecraft.server;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import net.minecraft.class_2960;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
	private final Path worldFolder;
	private final class_3218 overworld;
	private final class_3324 playerManager = new class_3324(this);
	private final class_3300 resources = new class_3300.ClasspathResources("data");
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private int ticks;

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		this.overworld = new class_3218(this, class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld")));
		try {
			Path level = worldFolder.resolve("level.txt");
			if (java.nio.file.Files.exists(level)) overworld.setTime(Long.parseLong(java.nio.file.Files.readString(level).strip()));
		} catch (java.io.IOException ex) {
			throw new java.io.UncheckedIOException(ex);
		}
	}

	/** Saves the world's time, which the next start on this folder reads back. */
	public void save() throws java.io.IOException {
		java.nio.file.Files.createDirectories(worldFolder);
		java.nio.file.Files.writeString(worldFolder.resolve("level.txt"), Long.toString(overworld.method_8510()));
	}

	public Path method_27050(class_5218 path) { return worldFolder.resolve(path.relative()); }

	public class_3218 method_30002() { return overworld; }

	public class_3218 method_3847(class_5321<class_1937> key) { return overworld.method_27983().equals(key) ? overworld : null; }

	public class_3324 method_3760() { return playerManager; }

	public class_5455 method_30611() { return class_5455.INSTANCE; }

	public class_3300 method_34864() { return resources; }

	public int method_3780() { return ticks; }

	/** Spawn protection: the stand-in has none. */
	public boolean method_3785(class_3218 world, class_2338 pos, class_3222 player) { return false; }

	/** Runs the task on the server thread, which here is the caller's, at the next tick. */
	public void execute(Runnable task) { tasks.add(task); }

	/** One server tick: queued tasks, then the world. */
	public void tick() {
		ticks++;
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
		overworld.tick();
	}
}
