// Stand-in for Brigadier, written from the mod's call sites (not from Brigadier's source).
package com.mojang.brigadier;

/** A cursor over a command line, handed to argument types so they can read their part. */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	/** Reads up to (not including) the next whitespace or the end; may return "". */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && !Character.isWhitespace(peek())) {
			cursor++;
		}
		return string.substring(start, cursor);
	}
}
