/*
 * A button widget whose press runs a supplied Runnable and whose click sound goes through
 * GuiSounds.click instead of the default. Drawing has two modes. Invisible buttons draw a single
 * colored call only while method_25370 is true. Other buttons draw three stacked colored
 * rectangles and a centered label, shortened with an ellipsis when it does not fit.
 */
package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public final class PaperButton extends class_4264 {
    private final Runnable press;
    /**
     * When true, method_48579 skips the rectangles and label and draws only the method_25370
     * highlight.
     */
    private final boolean invisible;

    public PaperButton(int x, int y, int w, int h, class_2561 text, Runnable press) { this(x, y, w, h, text, press, false); }
    public PaperButton(int x, int y, int w, int h, class_2561 text, Runnable press, boolean invisible) { super(x, y, w, h, text); this.press = press; this.invisible = invisible; }

    @Override public void method_25354(class_1144 manager) { GuiSounds.click(manager, false); }
    @Override public void method_25306() { press.run(); }

    @Override protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (invisible) { if (method_25370()) ctx.method_49601(method_46426(), method_46427(), field_22758, field_22759, 0xFFF5E7B0); return; }
        // Picks one of three colors: the dull one when field_22763 is false, the middle one when
        // neither method_49606 nor method_25370 holds, otherwise the brightest.
        int border = !field_22763 ? 0xFF90866C : !method_49606() && !method_25370() ? 0xFFDFCD9D : 0xFFF6E7B9;
        // Offset one pixel right and down and reaching two pixels below the bottom edge, so the
        // two later calls over the same area leave only this edge showing.
        ctx.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 + 1, method_46427() + field_22759 + 2, 0xFF503D29);
        ctx.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, border);
        ctx.method_25294(method_46426() + 1, method_46427(), method_46426() + field_22758 - 1, method_46427() + 1, 0xFFFFF0C9);
        class_327 font = class_310.method_1551().field_1772;
        String label = method_25369().getString();
        // The label is cut when wider than width minus 12, down to width minus 20, which leaves
        // room for the ellipsis; at width 100, labels over 88 pixels shrink to 80.
        if (font.method_1727(label) > field_22758 - 12) {
            label = font.method_27523(label, field_22758 - 20) + "…";
        }
        // Integer division means an odd leftover places the text one pixel left or up.
        int textX = method_46426() + (field_22758 - font.method_1727(label)) / 2, textY = method_46427() + (field_22759 - font.field_2000) / 2;
        ctx.method_51433(font, label, textX, textY, field_22763 ? 0xFF20170F : 0xFF241C14, false);
    }

    @Override protected void method_47399(class_6382 builder) { method_37021(builder); }
}
