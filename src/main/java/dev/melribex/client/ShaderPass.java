/*
 * Queries the Iris shader mod through reflection, so the code runs whether or not Iris is
 * installed. The method handles and Iris methods are looked up once, at class load, and stay null
 * when Iris is missing. In that case shadow and enabled report false. renderScale reads a
 * resolution scale option from the active pack and caches it per pack object.
 */
package dev.melribex.client;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class ShaderPass {
    private static MethodHandle shadow = resolve("isRenderingShadowPass"), enabled = resolve("isShaderPackInUse");
    private static Method currentPack, currentPackName;
    private static Object previousPack; private static float renderScale = 1;
    private ShaderPass() {}
    static {
        try { Class<?> iris = Class.forName("net.irisshaders.iris.Iris"); currentPack = iris.getMethod("getCurrentPack");
            currentPackName = iris.getMethod("getCurrentPackName"); }
        catch (ReflectiveOperationException | LinkageError ignored) {}
    }
    private static MethodHandle resolve(String method) {
        try { Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            return MethodHandles.publicLookup().unreflect(api.getMethod(method)).bindTo(instance); }
        catch (ReflectiveOperationException | LinkageError ignored) { return null; }
    }
    static boolean shadow() {
        MethodHandle query = shadow; if (query == null) return false;
        // A handle that throws is dropped, so later calls return false without trying again.
        try { return (boolean) query.invokeExact(); } catch (Throwable ignored) { shadow = null; return false; }
    }
    static boolean enabled() {
        MethodHandle query = enabled; if (query == null) return false;
        try { return (boolean) query.invokeExact(); } catch (Throwable ignored) { enabled = null; return false; }
    }

    /**
     * Returns 1 unless Iris has a shader pack in use.
     */
    static float renderScale() {
        if (currentPack == null || !enabled()) return 1;
        try { Object pack = ((Optional<?>) currentPack.invoke(null)).orElse(null);
            // If the pack is the same object as last time, the cached scale is returned, including
            // a 1 left by an earlier failure.
            if (pack == previousPack) return renderScale;
            previousPack = pack; renderScale = 1;
            String packName = String.valueOf(currentPackName.invoke(null)).toLowerCase(Locale.ROOT);
            // Only packs whose lower-cased name contains nostalgia or softvoxels are read; any
            // other pack keeps a scale of 1.
            if (pack == null || (!packName.contains("nostalgia") && !packName.contains("softvoxels"))) return renderScale;
            Object options = pack.getClass().getMethod("getShaderPackOptions").invoke(pack);
            Object values = options.getClass().getMethod("getOptionValues").invoke(options);
            Class<?> valuesApi = Class.forName("net.irisshaders.iris.shaderpack.option.values.OptionValues");
            String value = (String) valuesApi.getMethod("getStringValueOrDefault", String.class)
                    .invoke(values, "ResolutionScale");
            float parsed = Float.parseFloat(value);
            // Values that are not finite or fall outside 0.25 to 1 are ignored: "0.5" yields 0.5,
            // while "2" leaves 1.
            if (Float.isFinite(parsed) && parsed >= 0.25f && parsed <= 1) renderScale = parsed;
            return renderScale;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) { return renderScale = 1; }
    }
}
