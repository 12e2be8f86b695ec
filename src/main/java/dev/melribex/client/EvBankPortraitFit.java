/*
 * Measures how large a Pokémon's profile pose appears on screen, so a portrait can be centered and
 * scaled to fit. measure poses the species model in its profile pose and runs one render pass into
 * a fresh instance, which acts as the vertex sink. Each vertex position only widens a 2D box;
 * color, texture, overlay and normal calls return without effect. centerX, centerY and scale then
 * read that box to fit a 74 by 60 area. If no vertex arrived, the box falls back to -1..1.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Quaternionf;

/** Measures the X/Y bounds of a Pokémon's profile model so it can be fitted into a portrait. */
@Environment(EnvType.CLIENT)
final class EvBankPortraitFit implements class_4588 {
    /**
     * The bounds start at opposite infinities, so the first vertex sets all four, and they stay
     * infinite if nothing is drawn.
     */
    float minX = Float.POSITIVE_INFINITY;
    float minY = Float.POSITIVE_INFINITY;
    float maxX = Float.NEGATIVE_INFINITY;
    float maxY = Float.NEGATIVE_INFINITY;

    float centerX() { return (minX + maxX) / 2f; }
    float centerY() { return (minY + maxY) / 2f; }
    float scale() {
        // Takes the smaller of the two ratios so both dimensions fit, e.g. width 2 and height 3
        // give min(37, 20) = 20; the .01 floor keeps a flat model from dividing by zero.
        return Math.min(74f / Math.max(.01f, maxX - minX), 60f / Math.max(.01f, maxY - minY));
    }

    /**
     * Builds a new quaternion on each call, tilted 13 degrees about X and 28 degrees about Y, so a
     * caller may mutate it freely.
     */
    static Quaternionf rotation() {
        return new Quaternionf().rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(28), 0f);
    }

    /** Runs one Cobblemon profile-model pass into this vertex collector; nothing is submitted to the GPU. */
    static EvBankPortraitFit measure(Pokemon pokemon, FloatingState state) {
        class_2960 species = pokemon.getSpecies().getResourceIdentifier();
        // The poser and the texture are both chosen by species id and the floating state's
        // aspects.
        PosableModel model = VaryingModelRepository.INSTANCE.getPoser(species, state);
        RenderContext context = new RenderContext();
        context.put(RenderContext.Companion.getTEXTURE(),
                VaryingModelRepository.INSTANCE.getTextureNoSubstitute(species, state));
        context.put(RenderContext.Companion.getSCALE(), pokemon.getForm().getBaseScale());
        context.put(RenderContext.Companion.getSPECIES(), species);
        context.put(RenderContext.Companion.getASPECTS(), pokemon.getAspects());
        context.put(RenderContext.Companion.getPOSABLE_STATE(), state);
        // Quirks are off and the render state is PROFILE, so one pass gives the still profile
        // pose.
        context.put(RenderContext.Companion.getDO_QUIRKS(), false);
        context.put(RenderContext.Companion.getRENDER_STATE(), RenderContext.RenderState.PROFILE);

        EvBankPortraitFit fit = new EvBankPortraitFit();
        try {
            model.setContext(context);
            // The state must point at this model before setPoseToFirstSuitable, which picks from
            // this model's profile poses.
            state.setCurrentModel(model);
            state.setPoseToFirstSuitable(PoseType.PROFILE);
            // No entity and zero times evaluate the pose at its starting frame.
            model.applyAnimations(null, state, 0f, 0f, 0f, 0f, 0f);
            // Summary scale and translation win when present; otherwise the plain profile values
            // are used.
            float scale = model.getProfileSummaryScale() == null ? model.getProfileScale()
                    : model.getProfileSummaryScale();
            class_243 translation = model.getProfileSummaryTranslation() == null
                    ? model.getProfileTranslation() : model.getProfileSummaryTranslation();

            class_4587 matrices = new class_4587();
            // Z is mirrored first, so the -4 Z offset acts in the flipped space; only X and Y
            // reach the box.
            matrices.method_22905(1f, 1f, -1f);
            matrices.method_22904(translation.field_1352, translation.field_1351 + 1.5 * scale,
                    translation.field_1350 - 4);
            matrices.method_22905(scale, scale, 1f / scale);
            matrices.method_22907(rotation());
            // Rendering into fit sends each emitted vertex to method_22912 instead of a GPU
            // buffer.
            model.render(context, matrices, fit, 0xf000f0, class_4608.field_21444, -1);
        } finally {
            // Runs even if posing or rendering throws, so the shared model is always reset to its
            // default pose.
            model.setDefault();
        }
        // Nothing was emitted: fall back to a unit box.
        if (!Float.isFinite(fit.minX) || !Float.isFinite(fit.maxY)) {
            fit.minX = fit.minY = -1f;
            fit.maxX = fit.maxY = 1f;
        }
        return fit;
    }

    /**
     * Folds one vertex into the box; Z is ignored and this is returned so chained calls keep
     * working.
     */
    @Override public class_4588 method_22912(float x, float y, float z) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        return this;
    }
    /**
     * The remaining vertex attributes play no part in the bounds and are dropped.
     */
    @Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
    @Override public class_4588 method_22913(float u, float v) { return this; }
    @Override public class_4588 method_60796(int u, int v) { return this; }
    public class_4588 method_22921(int u, int v) { return this; }
    @Override public class_4588 method_22914(float x, float y, float z) { return this; }
}
