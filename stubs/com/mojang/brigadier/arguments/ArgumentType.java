// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses one argument of a command. {@code parse} starts at the argument's first character and
 * must leave the cursor just after it (at a space or the end of the line).
 */
public interface ArgumentType<T> {
	T parse(StringReader reader) throws CommandSyntaxException;
}
