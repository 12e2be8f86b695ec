package dev.melribex.client;

import dev.melribex.screen.JuicerScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Juicer screen, drawn from pieces of the vanilla chest and brewing stand textures.
 */
@Environment(EnvType.CLIENT)
public final class JuicerScreen extends class_465<JuicerScreenHandler> {
    private static final class_2960 CHEST = class_2960.method_60656("textures/gui/container/generic_54.png");
    private static final class_2960 BREWING = class_2960.method_60656("textures/gui/container/brewing_stand.png");
    private static final class_2960 PROGRESS = class_2960.method_60656("container/brewing_stand/brew_progress");

    public JuicerScreen(JuicerScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Taller than a chest to fit the input, output and player inventory rows.
        field_2792 = 176;
        field_2779 = 216;
        field_25270 = 122;
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;
        // Assemble the background from strips of the chest texture.
        ctx.method_25302(CHEST, x, y, 0, 0, 176, 17);
        blank(ctx, x, y + 17, 10);
        ctx.method_25302(CHEST, x, y + 27, 0, 17, 176, 18);
        blank(ctx, x, y + 45, 48);
        ctx.method_25302(CHEST, x, y + 93, 0, 17, 176, 18);
        blank(ctx, x, y + 111, 9);
        ctx.method_25302(CHEST, x, y + 120, 0, 125, 176, 96);
        label(ctx, net.minecraft.class_2561.method_43471("oak.juicer.input"), x + 88, y + 18);
        label(ctx, net.minecraft.class_2561.method_43471("oak.juicer.output"), x + 88, y + 81);
        // Empty brewing progress bar, then the filled part for the current progress.
        ctx.method_25302(BREWING, x + 84, y + 47, 97, 16, 9, 28);
        // Integer scaling to the 28-pixel bar, clamped to [0, 28]; progress 50 of 100 fills 14
        // pixels.
        int amount = Math.max(0, Math.min(28, field_2797.progress()
                * 28 / field_2797.duration()));
        // Skipped at 0 so no empty fill is drawn.
        if (amount > 0) ctx.method_52708(PROGRESS, 9, 28, 0, 0, x + 84, y + 47, 9, amount);
    }

    // Stretches one plain row of the chest texture over the given height.
    private static void blank(class_332 ctx, int x, int y, int height) {
        // A single texture row at v 5 is stretched to the requested height.
        ctx.method_25293(CHEST, x, y, 176, height, 0.0f, 5.0f, 176, 1, 256, 256);
    }
 
    private void label(class_332 ctx, class_2561 value, int centre, int y) {
        // Centres the text on the given x using its measured width.
        ctx.method_51439(field_22793, value, centre - field_22793.method_27525(value) / 2, y, 0x404040, false);
    }

    // Draws the screen, then the tooltip of the hovered slot.
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Called after super so the tooltip is drawn over the slots.
        method_2380(ctx, mouseX, mouseY);
    }
}
