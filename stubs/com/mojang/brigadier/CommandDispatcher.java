// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs command lines against it. Registering a literal that is
 * already registered merges the two trees (see {@link CommandNode#addChild}).
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	/** Adds (or merges) the command and returns its node in the tree. */
	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return (LiteralCommandNode<S>) root.getChild(node.getName());
	}

	/**
	 * Runs a command line: an optional leading "/", then words separated by single spaces.
	 * Literals are tried before arguments, and a branch that fails further on is backtracked.
	 *
	 * @return what the command returned
	 * @throws CommandSyntaxException if no command matches the whole line, the line stops at a
	 *     node without a command, an argument cannot be read, a requirement on the path fails, or
	 *     the command itself throws it
	 */
	public int execute(String line, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(line);
		if (reader.canRead() && reader.peek() == '/') {
			reader.skip();
		}
		Match<S> match = find(root, reader, source, new LinkedHashMap<>());
		return match.command().run(new CommandContext<>(source, match.arguments()));
	}

	private record Match<S>(Command<S> command, Map<String, Object> arguments) {
	}

	private Match<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		if (!reader.canRead()) {
			if (node.getCommand() == null) {
				throw new CommandSyntaxException((node == root ? "Empty command" : "Incomplete command") + ": " + reader.getString());
			}
			return new Match<>(node.getCommand(), arguments);
		}
		if (node != root) {
			if (reader.peek() != ' ') {
				throw new CommandSyntaxException("Expected a space at position " + reader.getCursor() + ": " + reader.getString());
			}
			reader.skip();
		}
		int start = reader.getCursor();
		CommandSyntaxException failure = null;
		for (CommandNode<S> child : literalsFirst(node)) {
			reader.setCursor(start);
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			try {
				if (!child.parse(reader, childArguments)) {
					continue;
				}
				if (!child.canUse(source)) {
					throw new CommandSyntaxException("Not permitted: " + child.getName());
				}
				return find(child, reader, source, childArguments);
			} catch (CommandSyntaxException e) {
				if (failure == null) {
					failure = e;
				}
			}
		}
		throw failure != null ? failure : new CommandSyntaxException("Unknown command at position " + start + ": " + reader.getString());
	}

	private static <S> List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
		List<CommandNode<S>> ordered = new ArrayList<>();
		for (CommandNode<S> child : node.getChildren()) {
			if (child instanceof LiteralCommandNode) {
				ordered.add(child);
			}
		}
		for (CommandNode<S> child : node.getChildren()) {
			if (!(child instanceof LiteralCommandNode)) {
				ordered.add(child);
			}
		}
		return ordered;
	}
}
