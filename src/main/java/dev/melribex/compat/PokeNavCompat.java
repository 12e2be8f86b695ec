/*
 * Registers the cobblenav mod id for optional-compat availability checks.
 */
package dev.melribex.compat;

public final class PokeNavCompat implements OptionalCompat {
    @Override public String modId() {
        return "cobblenav";
    }
}
