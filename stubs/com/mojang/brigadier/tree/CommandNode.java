// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** One word of a command tree: a literal, an argument, or the root. */
public abstract class CommandNode<S> {
	private final String name;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private Command<S> command;
	private Predicate<S> requirement; // null: anyone may use it

	protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
		this.name = name;
		this.command = command;
		this.requirement = requirement;
	}

	public String getName() {
		return name;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public boolean canUse(S source) {
		return requirement == null || requirement.test(source);
	}

	/**
	 * Adds a child. A child with the same name as an existing one is merged into it: its command
	 * replaces the existing one if it has one, its requirement is taken only if the existing node
	 * has none, and its own children are added (and merged) the same way.
	 */
	public void addChild(CommandNode<S> node) {
		CommandNode<S> existing = children.get(node.name);
		if (existing == null) {
			children.put(node.name, node);
			return;
		}
		if (node.command != null) {
			existing.command = node.command;
		}
		if (existing.requirement == null) {
			existing.requirement = node.requirement;
		}
		for (CommandNode<S> child : node.getChildren()) {
			existing.addChild(child);
		}
	}

	/**
	 * Reads this node's word at the reader's cursor, storing an argument's value under its name.
	 * Returns false (cursor unchanged) if a literal does not match; an argument type that cannot
	 * read its value throws.
	 */
	public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
