package dev.melribex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_804;
import net.minecraft.class_811;
import net.minecraft.class_8685;

/**
 * Renders a held juice carton in first person together with the player's own arm. The pose is
 * sampled from {@link JuiceFirstPersonPose} and applied to both the arm and the item.
 */
@Environment(EnvType.CLIENT)
public final class JuiceHeldRenderer {
    /** Height of the straw in the held carton. */
    public static final float STRAW_Y = 0.203125F;

    private JuiceHeldRenderer() {}

    /**
     * Renders one held carton and the holding arm.
     *
     * @param stack the held stack
     * @param swing swing progress
     * @param equip equip progress
     */
    public static void render(
            class_742 player,
            class_1268 activeHand,
            class_1799 stack,
            float delta,
            float swing,
            float equip,
            class_4587 matrices,
            class_4597 consumers,
            int light) {
        class_310 client = class_310.method_1551();
        boolean leftHand = (activeHand == class_1268.field_5808
                ? player.method_6068() : player.method_6068().method_5928()) == class_1306.field_6182;
        // Animation and arm renderer share the held stack's hand so one action cannot split sides.
        // Passed unclamped; sample clamps it to [0, 1].
        float progress = JuiceDrinkAnimation.amount(player, activeHand, delta);

        class_811 mode = leftHand ? class_811.field_4321 : class_811.field_4322;
        // The item's authored first-person display transform for the holding side.
        class_804 display = client.method_1480()
                .method_4019(stack, player.method_37908(), player, player.method_5628())
                .method_4709().method_3503(mode);

        // Sampled once so the arm and the carton below use the same pose and cannot drift apart.
        JuiceFirstPersonPose.Pose pose = JuiceFirstPersonPose.sample(display, leftHand, progress, swing, equip);

        // Every push is paired with a pop in a finally block, so the caller's matrix stack stays
        // balanced even if a draw throws.
        matrices.method_22903();
        try {
            // Draw the player's own arm, and its sleeve when shown, unless the player is invisible.
            if (!player.method_5767()
                    && client.method_1561().method_3953(player) instanceof class_1007 playerRenderer) {
                class_591<class_742> model = playerRenderer.method_4038();
                // Inner scope so the arm transform does not leak into the carton drawn after it.
                matrices.method_22903();
                try {
                    JuiceFirstPersonPose.applyArm(matrices, leftHand, player.method_52814().comp_1629() == class_8685.class_7920.field_41122, pose);
                    part(leftHand ? model.field_27433 : model.field_3401, player, false, matrices, consumers, light);
                    // The sleeve is drawn only when method_7348 reports that layer for the holding
                    // side.
                    if (player.method_7348(leftHand ? class_1664.field_7568 : class_1664.field_7570)) {
                        part(leftHand ? model.field_3484 : model.field_3486, player, true, matrices, consumers, light);
                    }
                } finally {
                    matrices.method_22909();
                }
            }
            // Starts from the outer scope's untouched matrices, not from the arm's transform.
            JuiceFirstPersonPose.applyItem(matrices, leftHand, pose);
            client.method_1480().method_23177(player, stack, class_811.field_4315,
                    false, matrices, consumers, player.method_37908(), light,
                    class_4608.field_21444, player.method_5628());
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Draws one player arm part with the player's own skin. The part's previous transform and
     * visibility flags are restored even if the draw throws.
     */
    private static void part(
            class_630 part,
            class_742 player,
            boolean sleeve,
            class_4587 matrices,
            class_4597 consumers,
            int light) {
        // The part comes from the player renderer's shared model, so its transform and flags are
        // saved before being overridden here.
        class_5603 previousTransform = part.method_32084();
        boolean previousVisibility = part.field_3665;
        boolean previousHidden = part.field_38456;
        try {
            // Resetting the part's own transform leaves the pose alone to position the arm.
            part.method_32085(class_5603.field_27701);
            part.field_3665 = true;
            part.field_38456 = false;
            class_2960 skin = player.method_52814().comp_1626();
            // The sleeve and the bare arm use different render layers built from the same skin.
            part.method_22698(matrices, consumers.getBuffer(sleeve
                            ? class_1921.method_23580(skin) : class_1921.method_23572(skin)),
                    light, class_4608.field_21444);
        } finally {
            // Put the model part back as it was.
            part.method_32085(previousTransform);
            part.field_3665 = previousVisibility;
            part.field_38456 = previousHidden;
        }
    }

}
