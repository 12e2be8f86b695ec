/*
 * Lets a player object store and return a juice flavor index.
 */
package dev.melribex.data;

public interface EnergyPlayerState {
    int oak$getJuiceFlavor();

    void oak$setJuiceFlavor(int flavor);
}
