/*
 * Immutable offer with cost, required mod, integration and class_1799 lists keyed by variant.
 */
package dev.melribex.data;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;

public record Offer(String id, String category, String name, int cost, String requiredMod,
                    Map<String, List<class_1799>> variants, String integration) {}
