/*
 * Draws a colored outline over the food icons on the client while the local player has
 * MelriBex.ENERGETIC. Outline textures are built lazily, one per juice flavor and per normal or
 * hunger variant, and cached by key until the next resource reload destroys them. Each texture
 * samples the built-in empty-food sprite into a 9×9 alpha mask, keeps only its border pixels, and
 * colors them with a vertical gradient from the flavor.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.data.EnergyPlayerState;
import dev.melribex.data.JuiceFlavor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_746;

/**
 * Draws a juice-flavor colored outline of the hunger icon while Energetic is active.
 */
@Environment(EnvType.CLIENT)
public final class EnergyHungerOverlay {
    /**
     * Maps itemId or itemId plus "_hunger" to the generated texture id; a null value records a
     * failed build, and because draw checks containsKey it is not retried until the next reload.
     */
    private static final Map<String, class_2960> TEXTURES = new HashMap<>();

    private EnergyHungerOverlay() {
    }

    public static void register() {
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                return MelriBex.id("juice_hunger_border");
            }

            @Override
            public void method_14491(final class_3300 resources) {
                final class_1060 manager = class_310.method_1551().method_1531();
                for (final class_2960 id : TEXTURES.values()) {
                    if (id != null) {
                        manager.method_4615(id);
                    }
                }
                TEXTURES.clear();
            }
        });
    }

    public static void draw(final class_332 context, final class_2960 sprite, final int x, final int y,
            final int width, final int height) {
        final class_746 player = class_310.method_1551().field_1724;
        if (player == null || !player.method_6059(MelriBex.ENERGETIC)) {
            return;
        }
        final JuiceFlavor flavor = player instanceof EnergyPlayerState state
                ? JuiceFlavor.fromIndex(state.oak$getJuiceFlavor()) : JuiceFlavor.APPLE;
        // Any sprite whose path contains "hunger" selects the hunger silhouette, so the two
        // variants get separate cache keys.
        final boolean hunger = sprite.method_12832().contains("hunger");
        final String key = flavor.itemId() + (hunger ? "_hunger" : "");
        if (!TEXTURES.containsKey(key)) {
            TEXTURES.put(key, create(key, flavor, hunger));
        }
        final class_2960 texture = TEXTURES.get(key);
        if (texture != null) {
            // Draws the 9×9 texture from its top-left corner, scaled to the requested width and
            // height.
            context.method_25290(texture, x, y, 0f, 0f, width, height, 9, 9);
        }
    }

    private static class_2960 create(final String key, final JuiceFlavor flavor, final boolean hunger) {
        final class_310 client = class_310.method_1551();
        final class_2960 source = class_2960.method_60656("textures/gui/sprites/hud/food_empty" + (hunger ? "_hunger" : "") + ".png");
        try (final InputStream stream = client.method_1478().getResourceOrThrow(source).method_14482();
                final class_1011 mask = class_1011.method_4309(stream)) {
            // Samples the source at a 9×9 grid, for example column 4 of an 18-pixel-wide sprite
            // reads pixel 8, and treats any nonzero alpha as opaque.
            final boolean[][] opaque = new boolean[9][9];
            for (int y = 0; y < 9; y++) {
                for (int x = 0; x < 9; x++) {
                    opaque[y][x] = mask.method_4315(x * mask.method_4307() / 9, y * mask.method_4323() / 9) >>> 24 > 0;
                }
            }
            final class_1011 image = new class_1011(9, 9, true);
            for (int y = 0; y < 9; y++) {
                for (int x = 0; x < 9; x++) {
                    // A pixel is border when it is opaque and lies on the image edge or has a
                    // transparent 4-neighbour; the edge tests short-circuit first, so the x±1 and
                    // y±1 reads stay inside the array.
                    if (opaque[y][x] && (x == 0 || y == 0 || x == 8 || y == 8 || !opaque[y][x - 1]
                            || !opaque[y][x + 1] || !opaque[y - 1][x] || !opaque[y + 1][x])) {
                        // The gradient parameter runs from 0 on the top row to 1 on the bottom
                        // row.
                        final int rgb = flavor.color(y / 8f);
                        // Swaps the red and blue bytes and forces full alpha, for example 0x112233
                        // becomes 0xff332211.
                        image.method_4305(x, y, 0xff000000 | (rgb & 0xff) << 16 | (rgb & 0x00ff00) | (rgb >> 16 & 0xff));
                    }
                }
            }
            final class_2960 id = MelriBex.id("dynamic/hunger/" + key);
            final class_1043 texture = new class_1043(image);
            texture.method_4527(false, false);
            client.method_1531().method_4616(id, texture);
            return id;
        } catch (final Exception ex) {
            MelriBex.LOGGER.warn("Cannot load the native hunger silhouette for juice outlines", ex);
            return null;
        }
    }
}
