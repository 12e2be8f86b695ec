// Stand-in for Fabric Loader's launcher, written for this host: applies the mod's common mixins with the real Mixin library.
// Loads the game's stand-in classes and the mod through Mixin's transformer; the libraries and
// this launcher come from the parent loader.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Defines each class itself from its classpath bytes after passing them through Mixin's
 * transformer, except names on the parent-first list and classes with no bytes, which the parent
 * loads; resources always come from the parent. instance() boots Mixin and moves it to its DEFAULT
 * phase before making the loader, so the mod's mixins are ready before any class is transformed.
 */
public final class MixinLoader extends ClassLoader {
	private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
			"com.google.", "org.slf4j.", "kotlin.", "io.netty.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "com.llamalad7.", "org.lwjgl.", "org.joml.",
			"org.apache.maven.", "net.fabricmc.loader.impl.launch.");
	private static MixinLoader instance;
	private final IMixinTransformer transformer;

	static {
		registerAsParallelCapable();
	}

	private MixinLoader(ClassLoader parent, IMixinTransformer transformer) {
		super("oak-mixin", parent);
		this.transformer = transformer;
	}

	/** The loader, made once: Mixin is booted with the mod's config on the SERVER side. */
	public static synchronized MixinLoader instance() {
		if (instance == null) {
			MixinBootstrap.init();
			Mixins.addConfiguration("cobblemon_oak_package.mixins.json");
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
			try {
				// The phase change is not public in MixinEnvironment, so reflection steps it
				// through INIT and then DEFAULT.
				java.lang.reflect.Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
			instance = new MixinLoader(MixinLoader.class.getClassLoader(), StandInMixinService.transformer());
		}
		return instance;
	}

	/** Runs a main class inside the loader. */
	public static void launch(String mainClass, String[] args) throws Throwable {
		Thread.currentThread().setContextClassLoader(instance());
		try {
			Class.forName(mainClass, true, instance()).getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw ex.getCause();
		}
	}

	static byte[] bytes(String name) throws IOException {
		String path = name.replace('.', '/') + ".class";
		InputStream found = MixinLoader.class.getClassLoader().getResourceAsStream(path);
		try (InputStream in = found != null ? found : ClassLoader.getPlatformClassLoader().getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return getParent().loadClass(name);
				byte[] bytes;
				try {
					bytes = bytes(name);
				} catch (IOException ex) {
					throw new ClassNotFoundException(name, ex);
				}
				if (bytes == null) return getParent().loadClass(name);
				bytes = transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(loaded);
			return loaded;
		}
	}

	@Override
	public java.net.URL getResource(String name) { return getParent().getResource(name); }

	@Override
	public java.util.Enumeration<java.net.URL> getResources(String name) throws IOException { return getParent().getResources(name); }
}
