// Stand-in for Fabric Loader, written from the mod's call sites.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
