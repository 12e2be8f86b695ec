/*
 * Holds one offer's raw settings with snake_case fields and JsonObject components: a single item
 * and count, stack lists, named variants, a discovery rule and an enabled flag.
 */
package dev.melribex.data;

import com.google.gson.JsonObject;

import java.util.List;

public record OfferDefinition(String id, String category, String name, int cost, boolean enabled,
                              String required_mod, String item, int count, JsonObject components,
                              List<StackSpec> items, List<VariantSpec> variants, Discovery discover,
                              String integration) {
    public record StackSpec(String item, int count, JsonObject components) {}
    public record VariantSpec(String id, List<StackSpec> items) {}
    /**
     * Discovery rules select entries by namespace and a path regular expression.
     */
    public record Discovery(String namespace, String path_regex, int count) {}
}
