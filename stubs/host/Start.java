// The start of the example: boots the mod on the stand-in host, joins the local player "Player",
// then reads command lines from standard input as an operator and prints the feedback, the
// messages the player receives and the screens the client opens. Besides command lines it takes
// "tick [n]", "hold <item id> [count]" (a stack in the main hand), "use" (a right-click with it)
// and "use <x> <y> <z>" (a right-click on the top of that block).
// Usage: Start [config folder] [world folder] (default: under the system temp folder).
package host;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.loader.impl.launch.MixinLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Start {
	public static void main(String[] args) throws Throwable {
		// The host runs inside the loader that applies the mod's mixins.
		if (!(Start.class.getClassLoader() instanceof MixinLoader)) {
			MixinLoader.launch(Start.class.getName(), args);
			return;
		}
		Path base = Path.of(System.getProperty("java.io.tmpdir"), "oak-example");
		Path config = args.length > 0 ? Path.of(args[0]) : base.resolve("config");
		Path world = args.length > 1 ? Path.of(args[1]) : base.resolve("world");
		Host host = new Host(config, world);
		System.out.println("Oak Package started: config " + config.toAbsolutePath() + ", world " + world.toAbsolutePath());
		host.join("Player");
		host.tick(1);
		print(host, 0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		int seen = host.player.messages().size();
		for (String line; (line = in.readLine()) != null; ) {
			line = line.strip();
			if (line.isEmpty()) continue;
			String[] words = line.split(" +");
			Object screen = net.minecraft.class_310.method_1551().field_1755;
			if (words[0].equals("tick")) {
				host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			} else if (words[0].equals("hold")) {
				host.hold(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
			} else if (words[0].equals("use")) {
				System.out.println("use: " + (words.length == 4 ? host.use(new net.minecraft.class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))) : host.use()));
				host.tick(1);
			} else {
				class_2168 source = host.operator();
				try {
					int result = host.command(source, line);
					source.feedback().forEach(text -> System.out.println("feedback: " + text.getString()));
					source.errors().forEach(text -> System.out.println("error: " + text.getString()));
					System.out.println("result: " + result);
				} catch (CommandSyntaxException ex) {
					System.out.println("error: " + ex.getMessage());
				}
				host.tick(1);
			}
			seen = print(host, seen);
			Object now = net.minecraft.class_310.method_1551().field_1755;
			if (now != screen) System.out.println("screen: " + (now == null ? "none" : now.getClass().getSimpleName()));
		}
		host.stop();
	}

	private static int print(Host host, int seen) {
		var messages = host.player.messages();
		for (int i = seen; i < messages.size(); i++) System.out.println("message: " + messages.get(i).getString());
		return messages.size();
	}
}
