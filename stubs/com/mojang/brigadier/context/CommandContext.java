// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier.context;

import java.util.Map;

/** What a running command sees: who ran it and the parsed values of its arguments by name. */
public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments;

	public CommandContext(S source, Map<String, Object> arguments) {
		this.source = source;
		this.arguments = Map.copyOf(arguments);
	}

	public S getSource() {
		return source;
	}

	/** @throws IllegalArgumentException if there is no such argument or it is not of that class */
	public <T> T getArgument(String name, Class<T> type) {
		Object value = arguments.get(name);
		if (value == null) {
			throw new IllegalArgumentException("No such argument '" + name + "' on this command");
		}
		if (!type.isInstance(value)) {
			throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getName() + ", not a " + type.getName());
		}
		return type.cast(value);
	}
}
