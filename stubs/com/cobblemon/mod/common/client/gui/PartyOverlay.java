// Stand-in for Cobblemon 1.7, written from the mod's call sites.
// The party HUD.
package com.cobblemon.mod.common.client.gui;

public class PartyOverlay {
}
