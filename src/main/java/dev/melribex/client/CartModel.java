/*
 * Tracks which payload entries the player has picked against a budget, with one variant per entry.
 * Choosing deducts an entry's cost only when the entry is newly added, and removing refunds it.
 * This keeps remaining at the budget less the cost of the chosen entries, with chosen and entries
 * both keeping insertion order.
 */
package dev.melribex.client;

import dev.melribex.data.CartRules;
import dev.melribex.network.OakPayloads;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CartModel {
    private int remaining;
    private final Map<String, OakPayloads.Entry> entries;
    private final Map<String, String> chosen = new LinkedHashMap<>();

    public CartModel(OakPayloads.Open payload) {
        remaining = payload.budget();
        entries = new LinkedHashMap<>();
        payload.entries().forEach(e -> entries.put(e.id(), e));
    }

    public int remaining() { return remaining; }
    public boolean selected(String id) { return chosen.containsKey(id); }
    /**
     * An entry that is already chosen counts as affordable, so its variant can be switched even
     * after the budget is spent.
     */
    public boolean affordable(OakPayloads.Entry entry) { return selected(entry.id()) || entry.cost() <= remaining(); }
    public String variant(String id) { return chosen.get(id); }

    public void remove(String id) {
        if (chosen.remove(id) != null) remaining += entries.get(id).cost();
    }

    public void choose(OakPayloads.Entry entry, String variant) {
        // Variants the entry does not list are rejected. put returns null only for a new key, so
        // switching the variant of a chosen entry replaces it without charging again.
        if (affordable(entry) && entry.variants().stream().anyMatch(v -> v.id().equals(variant))
                && chosen.put(entry.id(), variant) == null) remaining -= entry.cost();
    }

    public List<CartRules.Choice> choices() {
        return chosen.entrySet().stream().map(e -> new CartRules.Choice(e.getKey(), e.getValue())).toList();
    }

    List<OakPayloads.Entry> selectedEntries() { return chosen.keySet().stream().map(entries::get).toList(); }
    int size() { return chosen.size(); }
    public boolean empty() { return chosen.isEmpty(); }
}
