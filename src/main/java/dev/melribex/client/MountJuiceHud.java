/*
 * Draws Mount Juice HUD details for the player's mount: a gradient countdown above a label and a
 * flavor-tinted outline over the riding stamina bar. Outline textures are built lazily, one per
 * flavor, by tracing the edge pixels of the vanilla jump bar background and coloring them along
 * the flavor gradient. Textures are registered under generated ids and cached in BORDERS. A client
 * resource reload releases them all, so the next draw rebuilds them from the current resources.
 * Effect lookups go through MountJuiceClient, so expired effects draw nothing.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.MelriBex;
import dev.melribex.data.JuiceFlavor;
import dev.melribex.server.MountJuiceService;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_332;

/** Draws the Mount Juice timer and the flavored outline over the riding stamina bar. */
@Environment(EnvType.CLIENT)
public final class MountJuiceHud {
    /**
     * A null value marks a flavor whose outline could not be built; containsKey still sees it, so
     * the build is not retried until the next reload.
     */
    private static final Map<JuiceFlavor, class_2960> BORDERS = new EnumMap<>(JuiceFlavor.class);

    private MountJuiceHud() {}

    /** Releases the generated border textures on reload so they are rebuilt from the current resources. */
    public static void register() {
        // Registered on client resources, so resource pack changes trigger the rebuild.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override public class_2960 getFabricId() { return MelriBex.id("mount_juice_border"); }

                    // Frees each generated texture before forgetting its id; null entries from
                    // failed builds have nothing to free.
                    @Override public void method_14491(class_3300 resources) {
                        class_1060 textures = class_310.method_1551().method_1531();
                        for (class_2960 id : BORDERS.values()) {
                            if (id != null) {
                                textures.method_4615(id);
                            }
                        }
                        BORDERS.clear();
                    }
                });
    }

    /** True if the Pokémon has an active Mount Juice effect. */
    public static boolean active(Pokemon pokemon) {
        return pokemon != null && MountJuiceClient.effect(pokemon.getUuid()) != null;
    }

    /** Draws the remaining time centered above the label, scaled to at most 11 pixels wide. */
    public static void timer(class_332 context, Pokemon pokemon, float labelCenter, float labelTop) {
        // Nothing is drawn without a Pokémon or an unexpired effect.
        if (pokemon == null) return;
        MountJuiceClient.Effect effect = MountJuiceClient.effect(pokemon.getUuid());
        if (effect == null) return;
        class_310 client = class_310.method_1551();
        class_2561 text = effect.timer();
        float scale = 0.45F;
        // The scale stays at most .45 and shrinks so the text is at most 11 pixels wide, e.g. text
        // 30 wide gives 11/30, about .37.
        scale = Math.min(scale, 11f / client.field_1772.method_27525(text));
        // The push and pop keep the translation and scale from leaking into later GUI drawing.
        context.method_51448().method_22903();
        context.method_51448().method_46416(labelCenter, labelTop - 8, 0);
        context.method_51448().method_22905(scale, scale, 1);
        // Drawing at minus half the unscaled width centers the text on labelCenter after scaling.
        context.method_27535(client.field_1772, text, -client.field_1772.method_27525(text) / 2, 0, -1);
        context.method_51448().method_22909();
    }

    /** Draws the active flavor's gradient outline over the mount's stamina bar. */
    public static void stamina(class_332 context, int left, int top, int width, int height) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        // The outline appears only while the local player is riding a mount that has an active
        // effect.
        PokemonEntity mount = MountJuiceService.mount(client.field_1724);
        if (mount == null) return;
        MountJuiceClient.Effect effect = MountJuiceClient.effect(mount.getPokemon().getUuid());
        if (effect == null) return;
        // The first draw for a flavor builds its texture; later draws reuse the cached id, or null
        // after a failure.
        if (!BORDERS.containsKey(effect.flavor)) BORDERS.put(effect.flavor, create(effect.flavor));
        class_2960 border = BORDERS.get(effect.flavor);
        if (border != null) {
            // The whole 182 by 5 texture is stretched to the given bar size.
            context.method_25290(border, left, top, 0f, 0f, width, height, width, height);
        }
    }

    /** Builds a texture of the edge pixels of the vanilla jump bar background, tinted by the flavor. */
    private static class_2960 create(JuiceFlavor flavor) {
        class_310 client = class_310.method_1551();
        try (InputStream input = client.method_1478()
                .getResourceOrThrow(class_2960.method_60656("textures/gui/sprites/hud/jump_bar_background.png")).method_14482();
             class_1011 background = class_1011.method_4309(input)) {
            // The mask is always 182 by 5; a background image of another size is sampled at scaled
            // coordinates.
            int sourceWidth = 182;
            int sourceHeight = 5;
            boolean[][] opaque = new boolean[sourceHeight][sourceWidth];
            for (int y = 0; y < sourceHeight; y++) {
                for (int x = 0; x < sourceWidth; x++) {
                    // Any pixel with nonzero alpha counts as opaque.
                    opaque[y][x] = background.method_4315(
                            x * background.method_4307() / sourceWidth,
                            y * background.method_4323() / sourceHeight) >>> 24 > 0;
                }
            }
            class_1011 outline = new class_1011(sourceWidth, sourceHeight, true);
            for (int y = 0; y < sourceHeight; y++) {
                for (int x = 0; x < sourceWidth; x++) {
                    if (!opaque[y][x]) continue;
                    // An opaque pixel is an edge if it touches the image border or a transparent
                    // neighbor; the border tests come first, so neighbor indexes never go out of
                    // range.
                    boolean edge = x == 0 || y == 0 || x == sourceWidth - 1 || y == sourceHeight - 1
                            || !opaque[y][x - 1] || !opaque[y][x + 1] || !opaque[y - 1][x] || !opaque[y + 1][x];
                    if (!edge) continue;
                    // The color runs along the gradient from the left end (0) to the right end
                    // (1).
                    int rgb = flavor.color(x / (float) (sourceWidth - 1));
                    // The image stores ABGR, so red and blue are swapped.
                    outline.method_4305(x, y, 0xFF000000 | (rgb & 255) << 16 | rgb & 0xFF00 | rgb >> 16 & 255);
                }
            }
            // Each flavor gets its own id, so the cache and the texture manager hold one outline
            // per flavor.
            class_2960 id = MelriBex.id("dynamic/stamina/" + flavor.itemId());
            class_1043 texture = new class_1043(outline);
            texture.method_4527(false, false);
            client.method_1531().method_4616(id, texture);
            return id;
        } catch (Exception exception) {
            MelriBex.LOGGER.warn("Cannot outline the native riding stamina bar", exception);
            return null;
        }
    }
}
