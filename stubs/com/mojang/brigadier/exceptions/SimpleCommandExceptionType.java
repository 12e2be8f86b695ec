// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A fixed error message from which argument types make exceptions to throw. */
public class SimpleCommandExceptionType {
	private final String message;

	public SimpleCommandExceptionType(String message) {
		this.message = message;
	}

	public CommandSyntaxException create() {
		return new CommandSyntaxException(message);
	}

	/** The same message followed by the position in the line where reading stopped. */
	public CommandSyntaxException createWithContext(StringReader reader) {
		return new CommandSyntaxException(message + " at position " + reader.getCursor() + ": " + reader.getString());
	}
}
