// Stand-in for Fabric Loader's launcher, written for this host: applies the mod's common mixins with the real Mixin library.
// The Mixin service of this host: classes come from the classpath, the side is SERVER, and the
// transformer factory that Mixin offers is kept for MixinLoader.
package net.fabricmc.loader.impl.launch;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * Serves Mixin from this host's classpath: class bytes come from MixinLoader.bytes and are parsed
 * as stored, ignoring runTransformers, and class lookups go through MixinLoader.instance(). The
 * transformer factory that Mixin hands to offer is kept in a static field, so transformer() must
 * run only after Mixin has offered it, as MixinLoader.instance() ensures by booting Mixin first.
 */
public final class StandInMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider {
	private static IMixinTransformerFactory factory;
	private final ReEntranceLock lock = new ReEntranceLock(1);

	static IMixinTransformer transformer() {
		return factory.createTransformer();
	}

	@Override public String getName() { return "Oak stand-in host"; }

	@Override public boolean isValid() { return true; }

	@Override public void prepare() {
	}

	@Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }

	@Override public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
	}

	@Override public void init() {
	}

	@Override public void beginPhase() {
	}

	@Override public void checkEnv(Object bootSource) {
	}

	@Override public ReEntranceLock getReEntranceLock() { return lock; }

	@Override public IClassProvider getClassProvider() { return this; }

	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }

	@Override public ITransformerProvider getTransformerProvider() { return null; }

	@Override public IClassTracker getClassTracker() { return null; }

	@Override public IMixinAuditTrail getAuditTrail() { return null; }

	@Override public Collection<String> getPlatformAgents() { return List.of(); }

	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	@Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }

	@Override public InputStream getResourceAsStream(String name) { return StandInMixinService.class.getClassLoader().getResourceAsStream(name); }

	@Override public String getSideName() { return "SERVER"; }

	@Override public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_8; }

	@Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_22; }

	@Override public ILogger getLogger(String name) {
		org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(name);
		return new LoggerAdapterAbstract(name) {
			@Override public String getType() { return "slf4j"; }

			@Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }

			@Override public void log(Level level, String message, Object... params) {
				// Errors and fatals go to error, warnings to warn, and every other level, info
				// included, to debug.
				if (level == Level.ERROR || level == Level.FATAL) logger.error(message, params);
				else if (level == Level.WARN) logger.warn(message, params);
				else logger.debug(message, params);
			}

			@Override public void log(Level level, String message, Throwable t) { log(level, message, (Object) t); }

			@Override public <T extends Throwable> T throwing(T t) { return t; }
		};
	}

	@Override public URL[] getClassPath() { return new URL[0]; }

	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

	@Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name.replace('/', '.'), initialize, MixinLoader.instance()); }

	@Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, MixinLoader.class.getClassLoader()); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

	@Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		byte[] bytes = MixinLoader.bytes(name.replace('/', '.'));
		if (bytes == null) throw new ClassNotFoundException(name);
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, readerFlags);
		return node;
	}
}
