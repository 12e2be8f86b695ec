/*
 * Holds shared numeric limits for the specs scan and maps apricorn colour names to 0xRRGGBB tints.
 */
package dev.melribex.data;

public final class SpecsRules {
    public static final int POKEMON_RANGE = 32;
    public static final int MAX_POKEMON = 64;
    public static final int MESH_BUILDS_PER_FRAME = 2;
    public static final int SCAN_BUDGET = 8192;
    public static final int SECTION_BUDGET = 32;

    private SpecsRules() {
    }

    public static int apricornColor(String colour) {
        return switch (colour) {
            case "red" -> 0xFF4545;
            case "yellow" -> 0xFFE35D;
            case "blue" -> 0x568BFF;
            case "green" -> 0x5EE875;
            case "pink" -> 0xFF83CE;
            case "white" -> 0xF4FAFF;
            case "black" -> 0x7770A0;
            // The switch matches names exactly, so unknown or differently cased names get this
            // tint. A null name throws NullPointerException.
            default -> 0xA6EAD4;
        };
    }
}
