package dev.melribex.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melribex.MelriBex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reading and writing of the .jsonc config files. Every write goes to a temporary file in the
 * same folder that is then moved over the target, so a failed write leaves the old file whole.
 */
public final class ConfigFiles {
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

	private ConfigFiles() {
	}

	/**
	 * The mod's own folder inside the loader's config directory. Legacy files stay in the config
	 * directory itself.
	 */
	public static Path directory() {
		return FabricLoader.getInstance().getConfigDir().resolve(MelriBex.MOD_ID);
	}

	/**
	 * Comments are allowed. A syntax error or a value that is not an object becomes an
	 * IOException led by the path. starter.jsonc comes back without its ignored weights, which are
	 * also cut from the file text.
	 */
	public static JsonObject read(Path file) throws IOException {
		String source = Files.readString(file, StandardCharsets.UTF_8);
		String normalized = normalize(source);
		JsonElement element;
		try {
			element = JsonParser.parseString(normalized);
		} catch (RuntimeException ex) {
			throw new IOException(file + " : " + ex.getMessage(), ex);
		}
		if (!element.isJsonObject()) throw new IOException(file + " : a JSON object { ... } is expected");
		JsonObject object = element.getAsJsonObject();
		return file.getFileName().toString().equals("starter.jsonc") ? StarterConfigCleanup.clean(file, source, normalized, object) : object;
	}

	/**
	 * Replaces every character of a // or block comment with a space, except line breaks, so each
	 * remaining character keeps its index. Comment marks inside strings are left alone.
	 */
	public static String normalize(String source) {
		StringBuilder text = new StringBuilder(source);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				// A backslash skips the next character, so \" does not end the string.
				for (i++; i < text.length() && text.charAt(i) != '"'; i++) if (text.charAt(i) == '\\') i++;
			} else if (c == '/' && i + 1 < text.length() && (text.charAt(i + 1) == '/' || text.charAt(i + 1) == '*')) {
				boolean block = text.charAt(i + 1) == '*';
				// A line comment stops before its line break. An unclosed block comment runs to the
				// end of the text.
				int close = block ? text.indexOf("*/", i + 2) : -1, end = close < 0 ? text.length() : close + 2;
				for (; i < end && (block || text.charAt(i) != '\n' && text.charAt(i) != '\r'); i++) {
					if (text.charAt(i) != '\n' && text.charAt(i) != '\r') text.setCharAt(i, ' ');
				}
				i--;
			}
		}
		return text.toString();
	}

	/**
	 * Writes replacement only while the file still holds expected. The original is kept aside,
	 * named after reason.
	 */
	public static void replaceText(Path file, String expected, String replacement, String reason) throws IOException {
		if (!Files.readString(file, StandardCharsets.UTF_8).equals(expected)) throw new IOException(file + " changed while it was being rewritten");
		aside(file, reason, false);
		write(file, replacement);
	}

	public static void writeNew(Path file, JsonObject json, String header) throws IOException {
		write(file, header + OakConfig.GSON.toJson(json) + "\n");
	}

	/**
	 * Rewrites an existing file with the completed values. Its comments are lost, so the original
	 * is kept aside first.
	 */
	public static void repair(Path file, JsonObject json, String header) throws IOException {
		Path kept = aside(file, "repair", false);
		writeNew(file, json, header);
		warning(file, "completed and rewritten; original kept as " + kept.getFileName());
	}

	/**
	 * Startup only. Sets a broken file aside and writes the defaults in its place. Returns whether
	 * that succeeded; never throws.
	 */
	public static boolean recover(Path file, JsonObject defaults, String header, Exception cause) {
		try {
			Path kept = Files.exists(file) ? aside(file, "broken", false) : null;
			writeNew(file, defaults, header);
			warning(file, "invalid at startup, defaults written" + (kept == null ? "" : "; original kept as " + kept.getFileName()) + ": " + cause.getMessage());
			return true;
		} catch (IOException | RuntimeException ex) {
			warning(file, "invalid at startup and defaults could not be written, defaults used in memory: " + cause.getMessage() + " / " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Moves a migrated legacy file aside so it is not read again.
	 */
	public static void archive(Path file) throws IOException {
		aside(file, "migrated", true);
	}

	public static void warning(Path file, String message) {
		MelriBex.LOGGER.warn("Oak config {}: {}", file, message);
	}

	public static void keys(JsonObject json, Set<String> allowed) {
		for (String key : json.keySet()) if (!allowed.contains(key)) throw new IllegalArgumentException("unknown field " + key);
	}

	/**
	 * An absent key gives fallback. A present one must be a whole number within [min, max].
	 */
	public static int integer(JsonObject json, String key, int fallback, int min, int max) {
		return json.has(key) ? LootSettings.integer(json.get(key), key, min, max) : fallback;
	}

	/**
	 * An absent key gives fallback. A present one must be a JSON boolean, so "true" fails.
	 */
	public static boolean bool(JsonObject json, String key, boolean fallback) {
		if (!json.has(key)) return fallback;
		if (!json.get(key).isJsonPrimitive() || !json.getAsJsonPrimitive(key).isBoolean()) throw new IllegalArgumentException(key + " must be true or false");
		return json.get(key).getAsBoolean();
	}

	/**
	 * Copies, or with move moves, the file to "name.reason-timestamp.bak" beside it.
	 */
	private static Path aside(Path file, String reason, boolean move) throws IOException {
		Path target = file.resolveSibling(file.getFileName() + "." + reason + "-" + LocalDateTime.now().format(STAMP) + ".bak");
		if (move) Files.move(file, target); else Files.copy(file, target);
		MelriBex.LOGGER.info("Oak config {}: original kept as {} ({})", file, target.getFileName(), reason);
		return target;
	}

	private static void write(Path file, String text) throws IOException {
		Path folder = file.toAbsolutePath().getParent();
		Files.createDirectories(folder);
		Path temp = Files.createTempFile(folder, file.getFileName().toString(), ".tmp");
		try {
			Files.writeString(temp, text, StandardCharsets.UTF_8);
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} finally {
			Files.deleteIfExists(temp);
		}
	}
}
