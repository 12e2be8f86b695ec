/*
 * Three parcel kinds, each with its own name suffix.
 */
package dev.melribex.data;

import java.util.Locale;

public enum ParcelKind {
    STARTER, BLUE, YELLOW;
    /**
     * STARTER gives an empty suffix; BLUE gives "_blue".
     */
    public String suffix() { return this == STARTER ? "" : "_" + name().toLowerCase(Locale.ROOT); }
    public static ParcelKind parse(String value) {
        // Null gives STARTER; an unknown name makes valueOf throw.
        return value == null ? STARTER : ParcelKind.valueOf(value);
    }
}
