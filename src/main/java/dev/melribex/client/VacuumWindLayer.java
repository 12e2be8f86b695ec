/*
 * Defines the single render layer used for vacuum wind geometry, drawn with the wind shader held
 * in WorldEffects.
 */
package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4668;

@Environment(EnvType.CLIENT) final class VacuumWindLayer extends class_1921 {
    /**
     * The supplier reads WorldEffects.wind at draw time, so the shader may be registered after
     * this field is built.
     */
    static final class_1921 INSTANCE = class_1921.method_24049("oak_vacuum_wind", class_290.field_1576, class_293.class_5596.field_27382, 131072, false, true,
            class_1921.class_4688.method_23598().method_34578(new class_4668.class_5942(() -> WorldEffects.wind)).method_23615(field_21370).method_23603(field_21345).method_23604(field_21348).method_23616(field_21350).method_23617(false));
    private VacuumWindLayer() { super("unused", class_290.field_1576, class_293.class_5596.field_27382, 0, false, false, () -> {}, () -> {}); }
}
