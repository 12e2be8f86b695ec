package dev.melribex.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.melribex.MelriBex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Catalogue version 4 added the EV bank offers, and for blue and yellow the battle cartridge.
 * Parcel files written before it list their offers without them.
 */
public final class BankOfferUpgrade {
	private BankOfferUpgrade() {
	}

	/**
	 * Appends to staged every built-in bank offer of defaults whose id it lacks, then marks it
	 * catalogVersion 4. A section already at version 4 is left alone. Returns whether staged
	 * changed and so must be written back.
	 */
	public static boolean apply(JsonObject staged, JsonObject defaults, boolean starter) {
		if (staged.has("catalogVersion") && staged.get("catalogVersion").getAsInt() >= 4) return false;
		// The cartridge is a reward of blue and yellow parcels only.
		List<String> items = starter ? List.of("poke_ev_bank") : List.of("poke_ev_bank", "ev_battle_cartridge");
		Set<String> ids = new HashSet<>();
		staged.getAsJsonArray("offers").forEach(offer -> ids.add(offer.getAsJsonObject().get("id").getAsString()));
		for (JsonElement offer : defaults.getAsJsonArray("offers")) {
			// Snapshot entries are compact in toString, so a stack of the item shows as "item":"id".
			String text = offer.toString();
			if (items.stream().anyMatch(item -> text.contains("\"item\":\"" + MelriBex.MOD_ID + ":" + item + "\"")) && ids.add(offer.getAsJsonObject().get("id").getAsString())) {
				staged.getAsJsonArray("offers").add(offer.deepCopy());
			}
		}
		staged.addProperty("catalogVersion", 4);
		return true;
	}
}
