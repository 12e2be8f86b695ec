// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// Resource: one file served by the resource manager.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_3298 {
	private final Path path;
	private final URL url;

	class_3298(Path path) {
		this.path = path;
		this.url = null;
	}

	class_3298(URL url) {
		this.path = null;
		this.url = url;
	}

	public InputStream method_14482() throws IOException { return path != null ? Files.newInputStream(path) : url.openStream(); }

	public BufferedReader method_43039() throws IOException { return new BufferedReader(new InputStreamReader(method_14482(), StandardCharsets.UTF_8)); }
}
