// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// EntityArgumentType, for players: a name, @s, @p or @a.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public final class class_2186 implements ArgumentType<class_2300> {
	private class_2186() {
	}

	public static class_2186 method_9308() { return new class_2186(); }

	@Override
	public class_2300 parse(StringReader reader) throws CommandSyntaxException {
		String name = reader.readUnquotedString();
		if (name.isEmpty()) throw new CommandSyntaxException("Expected a player");
		return new class_2300(name);
	}

	public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		class_2300 selector = context.getArgument(name, class_2300.class);
		class_2168 source = context.getSource();
		List<class_3222> players = switch (selector.text()) {
			case "@a" -> List.copyOf(source.method_9211().method_3760().method_14571());
			// Both @s and @p give the source player, or else the first listed player. Minecraft
			// picks the nearest player for @p, and @s fails when no player runs the command.
			case "@s", "@p" -> source.method_44023() != null ? List.of(source.method_44023()) : source.method_9211().method_3760().method_14571().stream().limit(1).toList();
			default -> {
				class_3222 player = source.method_9211().method_3760().method_14566(selector.text());
				yield player == null ? List.of() : List.of(player);
			}
		};
		if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
		return players;
	}
}
