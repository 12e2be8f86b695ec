/*
 * Looks up a click sound under the "cobblemon" namespace and plays it at pitch 1, doing nothing
 * when the sound is not registered.
 */
package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** Plays Cobblemon's click sounds when they are registered. */
@Environment(EnvType.CLIENT)
final class GuiSounds {
    private GuiSounds() {
    }

    static void click(final class_1144 manager, final boolean pc) {
        // pc selects "pc.click", otherwise "gui.click".
        final class_3414 sound = class_7923.field_41172.method_10223(class_2960.method_60655("cobblemon", pc ? "pc.click" : "gui.click"));
        if (sound != null) {
            manager.method_4873(class_1109.method_4758(sound, 1f));
        }
    }
}
