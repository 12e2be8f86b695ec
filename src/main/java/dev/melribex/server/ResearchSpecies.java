/*
 * Decides whether a Cobblemon species is an ordinary research target: it must be implemented, and
 * neither its own labels nor its standard form's labels may contain an entry from SPECIAL.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

public final class ResearchSpecies {
    private static final Set<String> SPECIAL = Set.of(
            "legendary",
            "mythical",
            "ultra_beast",
            "ultrabeast",
            "restricted"
    );

    private ResearchSpecies() {
    }

    public static boolean ordinaryLabels(Collection<String> labels) {
        // Labels are normalised by root-locale lower-casing and by turning hyphens and spaces into
        // underscores, so "Ultra-Beast" and "ultra beast" both match "ultra_beast"; an empty
        // collection counts as ordinary.
        return labels.stream().map(value -> value.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_')).noneMatch(SPECIAL::contains);
    }

    public static boolean allowed(Species species) {
        return species != null
                && species.getImplemented()
                && ordinaryLabels(species.getLabels())
                && ordinaryLabels(species.getStandardForm().getLabels());
    }
}
