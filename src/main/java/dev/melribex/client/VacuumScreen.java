/*
 * Radial menu for choosing the field vacuum's mode for one hand. Each frame it maps the mouse
 * through VacuumRules.radialMode to one of three modes and highlights that one. It also draws each
 * mode's three item icons and label around a centre preview. Releasing the menu key or
 * left-clicking sends the hovered mode and closes the screen. Closing it another way, or failing a
 * tick check, closes without sending.
 */
package dev.melribex.client;

import dev.melribex.MelriBex;
import dev.melribex.data.VacuumRules;
import dev.melribex.item.FieldVacuumItem;
import dev.melribex.network.VacuumPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class VacuumScreen extends class_437 {
    /**
     * Item ids for mode indexes 0 to 2; the first of each row also serves as the centre preview.
     */
    private static final String[][] ICONS = {
            {"cobblemon:red_apricorn", "cobblemon:yellow_apricorn", "cobblemon:blue_apricorn"},
            {"cobblemon:oran_berry", "cobblemon:sitrus_berry", "cobblemon:pecha_berry"},
            {"minecraft:wheat", "minecraft:carrot", "minecraft:potato"}};
    /**
     * Each mode's centre in unscaled menu units, relative to the screen centre.
     */
    private static final int[][] CENTERS = {{0, -61}, {51, 28}, {-51, 28}};

    private final class_1268 hand;
    /**
     * hovered is the mode under the cursor or -1. lastHover keeps the previous frame's value, so
     * the click sound plays only when the hover moves onto a mode.
     */
    private int hovered = -1, lastHover = -1;
    /**
     * Makes finish send at most once, even if a tick and a click both reach it.
     */
    private boolean closed;

    public VacuumScreen(class_1268 hand) {
        super(class_2561.method_43471("oak.vacuum.title"));
        this.hand = hand;
    }

    @Override public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25393() {
        // Closes without sending when method_1569 is false, there is no player, or this hand no
        // longer holds the vacuum.
        if (!field_22787.method_1569() || field_22787.field_1724 == null ||
                !field_22787.field_1724.method_5998(hand).method_31574(MelriBex.FIELD_VACUUM)) {
            cancel();
            return;
        }
        if (!VacuumClient.menuDown(field_22787)) finish();
    }

    /**
     * Finds the largest whole factor, at least 1, at which a 300 by 320 layout fits the window.
     * Dividing by the GUI scale keeps its pixel size fixed. For example, 1920 by 1080 gives
     * min(6.4, 3.375), which floors to 3; at GUI scale 2 this returns 1.5.
     */
    private double scale() {
        int gui = Math.max(1, (int) Math.floor(Math.min(field_22787.method_22683().method_4489() / 300d,
                field_22787.method_22683().method_4506() / 320d)));
        return gui / field_22787.method_22683().method_4495();
    }

    /**
     * Undoes the centring and scaling applied in render, so radialMode sees the same space as
     * CENTERS.
     */
    private int pick(double x, double y) {
        double gui = field_22787.method_22683().method_4495();
        double ux = (x - field_22787.method_22683().method_4489() / gui / 2) / scale();
        double uy = (y - field_22787.method_22683().method_4506() / gui / 2) / scale();
        return VacuumRules.radialMode(ux, uy);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        if (field_22787.field_1724 == null) return;
        ctx.method_25294(0, 0, field_22789, field_22790, 0x98050d16);
        double scale = scale();
        double cx = field_22787.method_22683().method_4489() / field_22787.method_22683().method_4495() / 2d;
        double cy = field_22787.method_22683().method_4506() / field_22787.method_22683().method_4495() / 2d;
        hovered = pick(mx, my);
        if (hovered != lastHover && hovered >= 0) GuiSounds.click(field_22787.method_1483(), false);
        lastHover = hovered;
        int current = FieldVacuumItem.mode(field_22787.field_1724.method_5998(hand));
        // The preview shows the hovered mode, or the current one when nothing is hovered.
        int shownMode = hovered < 0 ? current : hovered;
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Everything up to the pop is drawn in menu units, with the origin at the screen centre.
        matrices.method_46416((float) cx, (float) cy, 0);
        matrices.method_22905((float) scale, (float) scale, 1);
        VacuumWheelRenderer.draw(ctx, hovered, current);
        for (int mode = 0; mode < 3; mode++) {
            int x = CENTERS[mode][0], y = CENTERS[mode][1];
            // Three icons sit above and to either side of each centre, with the label 12 units
            // below.
            icon(ctx, ICONS[mode][0], x - 8, y - 21);
            icon(ctx, ICONS[mode][1], x - 22, y - 9);
            icon(ctx, ICONS[mode][2], x + 6, y - 9);
            ctx.method_27534(field_22793, class_2561.method_43471("oak.vacuum.mode." + mode), x, y + 12,
                    mode == hovered ? 0xffffff : mode == current ? 0xb9ffe8 : 0xd5e5ee);
        }
        icon(ctx, ICONS[shownMode][0], -8, -18);
        // Asks to select only when a mode other than the current one is hovered.
        ctx.method_27534(field_22793, class_2561.method_43471(hovered >= 0 && hovered != current ?
                "oak.vacuum.select" : "oak.vacuum.active"), 0, 5, 0xc5f5ed);
        ctx.method_27534(field_22793, field_22785, 0, -113, 0xecf6ff);
        ctx.method_27534(field_22793, class_2561.method_43469("oak.vacuum.choose",
                VacuumClient.MENU.method_16007()), 0, 109, 0xdbe8f1);
        ctx.method_27534(field_22793, class_2561.method_43471("oak.vacuum.cancel"), 0, 122, 0x8ea6b6);
        matrices.method_22909();
        super.method_25394(ctx, mx, my, delta);
    }

    private static void icon(class_332 ctx, String id, int x, int y) {
        ctx.method_51427(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id))), x, y);
    }

    /**
     * Sends the mode index and whether the hand is the off hand, but only when a mode is hovered
     * and the hand still holds the vacuum. The screen closes in every case.
     */
    private void finish() {
        if (closed) return;
        closed = true;
        if (hovered >= 0 && field_22787.field_1724 != null
                && field_22787.field_1724.method_5998(hand).method_31574(MelriBex.FIELD_VACUUM)) {
            ClientPlayNetworking.send(new VacuumPayloads.Mode(hovered, hand == class_1268.field_5810));
            GuiSounds.click(field_22787.method_1483(), false);
        }
        field_22787.method_1507(null);
    }

    private void cancel() {
        closed = true;
        field_22787.method_1507(null);
    }

    @Override public void method_25419() { cancel(); }
    /**
     * Left click re-picks at the click point, so the choice is right even without a fresh render
     * frame. Every click is consumed.
     */
    @Override public boolean method_25402(double x, double y, int button) {
        if (button == 0) {
            hovered = pick(x, y);
            finish();
        }
        return true;
    }
}
