package dev.melribex;

import net.fabricmc.loader.impl.launch.MixinLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Tests load through the stand-in loader's class loader, so the mod's common mixins apply in
 * them as in the started example.
 */
public final class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(MixinLoader.instance());
    }
}
