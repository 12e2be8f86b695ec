/*
 * Removes "weight" fields from starter offers in the parsed object and also from the file's own
 * text, deleting only those spans so that the surrounding comments and layout stay. Editor finds
 * positions in normalized but deletes them from source, so the two strings must share character
 * offsets. Cuts are collected during the scan and applied in one pass by result. Before the file
 * is replaced, the edited text is normalized, reparsed and compared with the expected object. Any
 * failure becomes a warning, and the cleaned object is returned either way.
 */
package dev.melribex.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

final class StarterConfigCleanup {
	/**
	 * Returns the original object when there is no offers array or no offer has a weight; the text
	 * is then never touched.
	 */
	static JsonObject clean(Path file, String source, String normalized, JsonObject object) {
		if (!object.has("offers") || !object.get("offers").isJsonArray()) return object;
		JsonObject expected = object.deepCopy();
		boolean changed = false;
		for (JsonElement offer : expected.getAsJsonArray("offers")) {
			if (offer.isJsonObject() && offer.getAsJsonObject().has("weight")) {
				offer.getAsJsonObject().remove("weight");
				changed = true;
			}
		}
		if (!changed) return object;
		try {
			Editor edit = new Editor(source, normalized);
			// Scans the top-level object, whose opening brace is the first non-space character of
			// normalized.
			edit.fields(edit.space(0), (key, span) -> {
				if (!key.equals("offers") || normalized.charAt(span.valueStart) != '[') return;
				// Each pass finds the end of one array element and removes weight fields if the
				// element is an object. The loop stops at ']' or at any element not followed by a
				// comma.
				for (int i = edit.space(span.valueStart + 1); i < span.valueEnd && normalized.charAt(i) != ']'; i = edit.space(i + 1)) {
					int end = edit.end(i);
					if (normalized.charAt(i) == '{') edit.fields(i, (field, value) -> { if (field.equals("weight")) edit.remove(value); });
					i = edit.space(end);
					if (i >= normalized.length() || normalized.charAt(i) != ',') break;
				}
			});
			String cleaned = edit.result();
			// If the reparsed text differs from the expected object, the file is left unchanged
			// and only a warning is logged.
			if (!JsonParser.parseString(ConfigFiles.normalize(cleaned)).equals(expected)) throw new IllegalStateException("Cleanup would change another setting");
			ConfigFiles.replaceText(file, source, cleaned, "format");
		} catch (IOException | RuntimeException ex) {
			ConfigFiles.warning(file, "Could not remove unused starter weights; they are ignored: " + ex.getMessage());
		}
		return expected;
	}

	/**
	 * keyStart is the key's opening quote; valueStart and valueEnd bound the value, with the end
	 * exclusive.
	 */
	private record Field(int keyStart, int valueStart, int valueEnd) {
	}

	/**
	 * A half-open range of source to delete.
	 */
	private record Cut(int start, int end) {
	}

	private static final class Editor {
		private final String source, text;
		private final List<Cut> cuts = new ArrayList<>();

		Editor(String source, String text) {
			this.source = source;
			this.text = text;
		}

		/**
		 * Returns the first non-whitespace index at or after i, or the text length.
		 */
		int space(int i) {
			while (i < text.length() && Character.isWhitespace(text.charAt(i))) i++;
			return i;
		}

		/**
		 * start is an opening quote. A backslash skips the next character, so an escaped quote
		 * does not close the string. Returns the index just past the closing quote.
		 */
		int stringEnd(int start) {
			for (int i = start + 1; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\\') i++; else if (c == '"') return i + 1;
			}
			throw new IllegalStateException("Unclosed string");
		}

		/**
		 * Scalars end at whitespace or at any of , ] }. Containers are matched by depth, and
		 * quoted strings are skipped whole, so in {"a":"}"} the inner } is not counted.
		 */
		int end(int start) {
			char c = text.charAt(start);
			if (c == '"') return stringEnd(start);
			if (c != '{' && c != '[') {
				int i = start;
				while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && ",]}".indexOf(text.charAt(i)) < 0) i++;
				return i;
			}
			int depth = 1;
			for (int i = start + 1; i < text.length(); i++) {
				c = text.charAt(i);
				if (c == '"') i = stringEnd(i) - 1;
				else if (c == '{' || c == '[') depth++;
				else if ((c == '}' || c == ']') && --depth == 0) return i + 1;
			}
			throw new IllegalStateException("Unclosed value");
		}

		/**
		 * open is the index of '{'. Each key is unescaped through JsonParser. space(keyEnd)+1
		 * steps over the colon without checking it.
		 */
		void fields(int open, BiConsumer<String, Field> consumer) {
			for (int i = space(open + 1); i < text.length() && text.charAt(i) != '}'; i = space(i + 1)) {
				int keyEnd = stringEnd(i);
				String key = JsonParser.parseString(text.substring(i, keyEnd)).getAsString();
				int valueStart = space(space(keyEnd) + 1), valueEnd = end(valueStart);
				consumer.accept(key, new Field(i, valueStart, valueEnd));
				i = space(valueEnd);
				if (i >= text.length() || text.charAt(i) != ',') break;
			}
		}

		/**
		 * The field takes its trailing comma with it. If it is the last field, the preceding comma
		 * is cut separately instead, so no dangling comma remains. When the field sits alone on
		 * its line, the whole line goes: for example, the line '    "weight": 5,' is removed along
		 * with its newline.
		 */
		void remove(Field field) {
			int start = field.keyStart, end = field.valueEnd, next = space(end);
			if (next < text.length() && text.charAt(next) == ',') end = next + 1;
			else {
				int previous = field.keyStart - 1;
				while (previous >= 0 && Character.isWhitespace(text.charAt(previous))) previous--;
				if (previous >= 0 && text.charAt(previous) == ',') cuts.add(new Cut(previous, previous + 1));
			}
			int lineStart = source.lastIndexOf('\n', start - 1) + 1;
			if (source.substring(lineStart, start).isBlank()) start = lineStart;
			int lineEnd = source.indexOf('\n', end);
			if (lineEnd >= 0 && source.substring(end, lineEnd).isBlank()) end = lineEnd + 1;
			cuts.add(new Cut(start, end));
		}

		/**
		 * Cuts are deleted from the highest start downward, so each deletion leaves the offsets of
		 * the remaining cuts valid.
		 */
		String result() {
			StringBuilder result = new StringBuilder(source);
			cuts.sort(Comparator.comparingInt(Cut::start).reversed());
			for (Cut cut : cuts) result.delete(cut.start, cut.end);
			return result.toString();
		}
	}
}
