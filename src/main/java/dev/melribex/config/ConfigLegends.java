/*
 * Builds the comment header written above the JSON of a parcel config file: a title line with the
 * upper-cased parcel name, then one line per field giving its allowed values. The starter variant
 * swaps two field lines and leaves out the offerCount line.
 */
package dev.melribex.config;

import java.util.Locale;

/**
 * Comment headers of the parcel files. They list what LootSettings accepts, so change both
 * together.
 */
public final class ConfigLegends {
	private ConfigLegends() {
	}

	/**
	 * name is "starter", "blue" or "yellow". Starter files have no offerCount and no weights.
	 */
	public static String parcel(String name) {
		// Any name other than "starter" gets the blue and yellow text, including the offerCount
		// line and the weight range.
		boolean starter = name.equals("starter");
		// Locale.ROOT keeps the upper-casing the same whatever the server's default locale. Every
		// line starts with // and ends with a line break, so writeNew can put the header before
		// the JSON and normalize blanks it out on read.
		return "// OAK PACKAGE — " + name.toUpperCase(Locale.ROOT) + " PARCEL\n"
				+ "// Edit on the server, save as UTF-8, then /melribex reload.\n"
				+ (starter ? "" : "// offerCount: offers drawn into each parcel (1 or more).\n")
				+ "// inheritDefaults: true enables every built-in offer; false enables only the offers listed here (true/false).\n"
				+ "// offers: one entry per offer; an entry with a built-in id changes that offer.\n"
				+ "//   id: unique here, a-z 0-9 _ . / : - (1–100 characters).\n"
				+ "//   enabled: true/false.\n"
				+ (starter ? "//   weight: ignored in the starter parcel and removed.\n" : "//   weight: draw weight (1–100000).\n")
				+ "//   category: pokeballs, healing, training, equipment, resources or cards.\n"
				+ "//   cost: price in points (1–10000).\n"
				+ "//   name: display name or translation key (up to 256 characters).\n"
				+ "//   required_mod: mod id the offer needs, or null.\n"
				+ "//   integration: rct_series, random_tm, random_tm_bundle, random_balls, random_mega_stone or random_relic.\n"
				+ "//   Contents, one form only: item + count (1–64) + components; items: 1–16 stacks {item, count, components};\n"
				+ "//   variants: 1–128 {id, items}; discover: {namespace, path_regex, count} (every matching item).\n"
				+ "//   variant: variant id given to item or items.\n"
				+ "// Use unquoted numbers/booleans. Leave schemaVersion at 1 and catalogVersion as written.\n";
	}
}
