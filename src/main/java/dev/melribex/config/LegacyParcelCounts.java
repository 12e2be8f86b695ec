package dev.melribex.config;

import dev.melribex.data.ParcelKind;
import dev.melribex.data.RewardRules;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Offer counts for blue and yellow files without offerCount, taken from randomOffers of the older
 * cobblemon_oak_research.json (blue gets it, yellow twice it up to 27), or from its default 9.
 */
public final class LegacyParcelCounts {
	private final int blue, yellow;
	/** The research file whose counts were migrated, or null when none was read. */
	private final Path source;

	private LegacyParcelCounts(int base, Path source) {
		this.blue = RewardRules.offerCount(ParcelKind.BLUE, base);
		this.yellow = RewardRules.offerCount(ParcelKind.YELLOW, base);
		this.source = source;
	}

	/**
	 * directory is the mod's config folder; the research file sits beside it. The file is read
	 * only when needed. With repair set, an invalid file gives the default and a warning instead
	 * of an IOException.
	 */
	public static LegacyParcelCounts read(Path directory, boolean repair, boolean needed) throws IOException {
		Path file = directory.toAbsolutePath().resolveSibling("cobblemon_oak_research.json");
		int base = ResearchConfig.defaults().randomOffers();
		if (!needed || !Files.exists(file)) return new LegacyParcelCounts(base, null);
		try {
			base = ConfigFiles.integer(ConfigFiles.read(file), "randomOffers", base, 3, 27);
		} catch (IOException | RuntimeException invalid) {
			// read already names the file in its own IOException.
			if (!repair) throw invalid instanceof IOException io ? io : new IOException(file + " : " + invalid.getMessage(), invalid);
			ConfigFiles.warning(file, "invalid, blue and yellow offer counts use the default randomOffers " + base + ": " + invalid.getMessage());
		}
		return new LegacyParcelCounts(base, file);
	}

	public int blue() {
		return blue;
	}

	public int yellow() {
		return yellow;
	}

	/**
	 * Called once the parcel files hold the counts. With repair set, a failed move only warns.
	 */
	public void archive(boolean repair) throws IOException {
		if (source == null || !Files.exists(source)) return;
		try {
			ConfigFiles.archive(source);
		} catch (IOException ex) {
			if (!repair) throw ex;
			ConfigFiles.warning(source, "migration backup failed, original kept: " + ex.getMessage());
		}
	}
}
