// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier.exceptions;

/** A command line that cannot be parsed or run (unknown, incomplete, bad argument, not allowed). */
public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
