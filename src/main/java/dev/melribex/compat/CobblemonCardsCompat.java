/*
 * Ties the cobblemon-cards mod id into the optional-compat lookup.
 */
package dev.melribex.compat;

public final class CobblemonCardsCompat implements OptionalCompat {
    @Override public String modId() {
        return "cobblemon-cards";
    }
}
