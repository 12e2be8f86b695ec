/*
 * Holds six packed colour values looked up by stat index; an index outside 0 to 5 throws
 * ArrayIndexOutOfBoundsException.
 */
package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class EvBankColors {

    private static final int[] STATS = {0xFF86DC8A, 0xFFEFA0A5, 0xFFC9D65E, 0xFFF0B577, 0xFFE6C466,
            0xFF8EBDD7};

    private EvBankColors() {
    }

    public static int stat(int index) {
        return STATS[index];
    }
}
