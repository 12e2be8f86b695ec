/*
 * Shows a research interface built from a snapshot: a paged tutorial dialogue, a missions tab
 * where party Pokémon are matched to missions and sent, and a Pokédex tab with catch milestones to
 * claim. layout() rebuilds every widget from the snapshot plus local state (tab, page, selections,
 * confirming, busy). Every user action goes through request(), which sets busy and sends an Action
 * carrying the snapshot's session id. A later update() with a new snapshot, or a rejected()
 * message, clears busy and rebuilds the widgets. Drawing uses a fixed 528x396 canvas scaled by a
 * whole pixel factor, and mouse input is mapped into canvas units before it reaches the widgets.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.MelriBex;
import dev.melribex.network.ResearchPayloads;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1144;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class ResearchScreen extends class_437 {
    /**
     * Canvas size in canvas units; metrics() fits the largest whole multiple of it into the
     * window.
     */
    private static final int W = 528;
    private static final int H = 396;
    private static final int WHITE = 15594999;
    private static final int MUTED = 11322314;
    private ResearchPayloads.Snapshot data;
    /**
     * Maps a mission id to the id of the candidate chosen for it; update() keeps an entry only
     * while that mission is unsent and still offers that candidate.
     */
    private final Map<UUID,UUID> selections = new HashMap<>();
    /**
     * Cache keyed by sprite texture; each value is {texture width, texture height, crop u, crop v,
     * crop width, crop height}, computed once in sprite().
     */
    private final Map<class_2960,int[]> spriteSizes = new HashMap<>();
    /**
     * Id of the focused unsent mission, or null once every mission is sent; ensureMission() keeps
     * this valid.
     */
    private UUID activeMission;
    private static final int TUTORIAL_PAGES = 8;
    private int tab;
    private int page;
    private int tutorialPage;
    /**
     * Drives the tutorial typewriter, at two characters per tick, and the blink of the continue
     * marker.
     */
    private int dialogueTicks;
    /**
     * Drives the 126-tick loop of tutorial icons; reset on every page change.
     */
    private int tutorialAnimationTicks;
    /**
     * Ticks since the last snapshot, subtracted from the snapshot's countdowns so the timers run
     * down locally until the next update.
     */
    private int elapsedTicks;
    /**
     * Set together with selected when a mission's Send button is clicked; while non-null the
     * missions view is replaced by the confirmation view.
     */
    private ResearchPayloads.Mission confirming;
    private ResearchPayloads.Candidate selected;
    /**
     * True from request() until update() or rejected(); nearly every widget's active flag checks
     * it, so a second action cannot be sent while one is pending.
     */
    private boolean busy;
    /**
     * Once true, the removal hook sends no CLOSE action; update() sets it before closing an
     * expired session.
     */
    private boolean closed;
    /**
     * Reroll readiness seen at the last layout; the tick handler compares it against the live
     * value to rebuild when the cooldown runs out.
     */
    private boolean rerollReady;
    private String status = "";
    /**
     * Screen units per canvas unit, with left and top as the canvas origin in screen units; all
     * three are recomputed by metrics().
     */
    private double scale = 1.0;
    private double left;
    private double top;

    public ResearchScreen(ResearchPayloads.Snapshot data) {
        super(t("title"));
        this.data = data;
        // Focuses the first unsent mission from the start, so cards and rows have a target before
        // any click.
        ensureMission();
    }

    private static class_2561 t(String key, Object... args) {
        // Every key gets the "oak.research." prefix; args fill the translation's placeholders.
        return class_2561.method_43469("oak.research." + key, args);
    }

    public UUID session() {
        return data.session();
    }

    /**
     * An expired snapshot closes the screen instead; closed is set first so the removal hook that
     * runs on close sends no CLOSE action.
     */
    public void update(ResearchPayloads.Snapshot update) {
        if (update.expired()) {
            closed = true;
            field_22787.method_1507(null);
            return;
        }
        data = update;
        // The new snapshot's remaining-time values are fresh, so local elapsed time restarts from
        // zero.
        elapsedTicks = 0;
        status = update.message();
        busy = false;
        confirming = null;
        selected = null;
        // Drops a selection when its mission is gone or sent, or when the chosen candidate is no
        // longer offered for it.
        selections.entrySet().removeIf(e -> data.missions().stream().noneMatch(m ->
                m.id().equals(e.getKey()) && !m.sent() && m.candidates().stream()
                        .anyMatch(c -> c.id().equals(e.getValue()))));
        ensureMission();
        layout();
    }

    /**
     * Keeps the current snapshot and shows the message in the status line; the rebuild re-enables
     * the widgets that busy disabled.
     */
    public void rejected(String message) {
        busy = false;
        status = message;
        layout();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    @Override
    protected void method_25426() {
        layout();
    }

    /**
     * Keeps the focused mission if it still exists unsent; otherwise moves to the first unsent
     * mission, or null when none is left.
     */
    private void ensureMission() {
        if (data.missions().stream().noneMatch(m -> m.id().equals(activeMission) && !m.sent()))
            activeMission = data.missions().stream().filter(m -> !m.sent())
                    .map(ResearchPayloads.Mission::id).findFirst().orElse(null);
    }

    private ResearchPayloads.Mission mission() {
        return data.missions().stream().filter(m -> m.id().equals(activeMission) && !m.sent())
                .findFirst().orElse(null);
    }

    /**
     * Example: a 1920x1080 framebuffer at GUI scale 3 gives min(3.63, 2.72) floored to 2 pixels
     * per unit, so scale = 2/3, left = floor((1920-1056)/2)/3 = 144 and top =
     * floor((1080-792)/2)/3 = 48. The factor never drops below 1, so a window smaller than the
     * canvas clips it rather than collapsing it.
     */
    private void metrics() {
        double gui = field_22787.method_22683().method_4495();
        int pixels = Math.max(1, (int) Math.floor(Math.min(
                field_22787.method_22683().method_4489() / (double) W,
                field_22787.method_22683().method_4506() / (double) H)));
        scale = pixels / gui;
        left = Math.floor((field_22787.method_22683().method_4489() - W * pixels) / 2.0) / gui;
        top = Math.floor((field_22787.method_22683().method_4506() - H * pixels) / 2.0) / gui;
    }

    /**
     * The active flag is set after construction so callers decide enablement in one expression.
     */
    private void button(int x, int y, int w, int h, class_2561 text, Runnable click, boolean active) {
        ResearchButton b = new ResearchButton(x, y, w, h, text, click);
        b.field_22763 = active;
        method_37063(b);
    }

    /**
     * Returns null when nothing is selected for the mission or when the selected id is no longer
     * among its candidates.
     */
    private ResearchPayloads.Candidate candidate(ResearchPayloads.Mission m) {
        UUID id = selections.get(m.id());
        return m.candidates().stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * Prefers the focused mission when it offers this Pokémon; otherwise takes the first unsent
     * mission that does, and null means the Pokémon fits none.
     */
    private ResearchPayloads.Mission matching(UUID id) {
        ResearchPayloads.Mission current = mission();
        if (current != null && current.candidates().stream().anyMatch(c -> c.id().equals(id))) return current;
        return data.missions().stream().filter(m -> !m.sent()
                && m.candidates().stream().anyMatch(c -> c.id().equals(id))).findFirst().orElse(null);
    }

    /**
     * Each page holds four milestones spaced 50 apart. Example: total 151 with 20 caught gives
     * 151/50 = 3 and (3+3)/4 = 1 page; total 400 gives (8+3)/4 = 2 pages. The result is at least
     * 1.
     */
    private int pages() {
        return Math.max(1, (Math.max(data.total(), data.caught()) / 50 + 3) / 4);
    }

    private void chooseMission(ResearchPayloads.Mission m) {
        activeMission = m.id();
        layout();
    }

    /**
     * Ignored while a request is pending, while confirming, when no mission fits, or when the
     * candidate carries a block reason; a pick also returns to the missions tab.
     */
    private void pick(ResearchPayloads.Mission m, ResearchPayloads.Candidate c) {
        if (busy || confirming != null || m == null || !c.blocked().isEmpty()) return;
        activeMission = m.id();
        selections.put(m.id(), c.id());
        tab = 0;
        layout();
    }

    /**
     * Returns -1 when the Pokémon is not in the team; callers add 1 for display.
     */
    private int teamSlot(UUID id) {
        return data.team().stream().filter(member -> member.pokemon().id().equals(id))
                .mapToInt(ResearchPayloads.TeamMember::slot).findFirst().orElse(-1);
    }

    /**
     * Removes all widgets and recomputes canvas metrics before adding new ones. The tutorial has
     * no widgets, because its input is handled in the key and mouse overrides.
     */
    private void layout() {
        method_37067();
        metrics();
        if (data.tutorial()) return;
        // Six party rows are always built; a missing slot gets a row with null Pokémon and species
        // that shows only its number.
        for (int i = 0; i < 6; i++) {
            int slot = i;
            ResearchPayloads.TeamMember member = data.team().stream()
                    .filter(e -> e.slot() == slot).findFirst().orElse(null);
            method_37063(new PokemonRow(14, 100 + i * 42, i,
                    member == null ? null : member.pokemon(),
                    member == null ? null : member.species()));
        }
        // The confirmation view offers only Back and the final Send, and returns early so no tab
        // widgets sit under it.
        if (confirming != null) {
            button(146, 308, 160, 21, t("back"), () -> { confirming = null; selected = null; layout(); }, !busy);
            // selected is non-null here because a mission's Send button is only active with a
            // chosen, unblocked candidate.
            button(330, 308, 170, 21, t("send_final"),
                    () -> request(ResearchPayloads.Operation.SEND, confirming.id(), selected.id(), 0), !busy);
            return;
        }
        button(132, 43, 126, 21, t("missions_tab"), () -> { tab = 0; layout(); }, tab != 0 && !busy);
        button(264, 43, 126, 21, t("pokedex_tab"), () -> { tab = 1; layout(); }, tab != 1 && !busy);
        if (tab == 0) {
            // Stored so the tick handler can detect when the cooldown passes and rebuild the
            // now-enabled reset button.
            rerollReady = data.manualRemaining() <= elapsedTicks;
            ResetButton reset = new ResetButton(490, 43,
                    () -> request(ResearchPayloads.Operation.REROLL, null, null, 0));
            reset.field_22763 = rerollReady && !busy;
            method_37063(reset);
            // One parcel button per batch colour; each can be clicked only when that batch's
            // progress is exactly 3.
            for (boolean yellow : List.of(false, true)) {
                ParcelButton parcel = new ParcelButton(yellow);
                parcel.field_22763 = (yellow ? data.yellowProgress() : data.blueProgress()) == 3 && !busy;
                method_37063(parcel);
            }
            // The first three missions fill the left (blue) column at x 132 and the rest the right
            // (yellow) column at x 328, in rows 78 apart; e.g. index 4 lands at (328, 177).
            for (int i = 0; i < data.missions().size(); i++) {
                ResearchPayloads.Mission m = data.missions().get(i);
                int x = i < 3 ? 132 : 328;
                int y = 99 + i % 3 * 78;
                ResearchPayloads.Candidate c = candidate(m);
                // Unsent missions get controls only while their column's batch has fewer than 3
                // done.
                if (!m.sent() && (i < 3 ? data.blueProgress() : data.yellowProgress()) < 3) {
                    button(x + 50, y + 48, 63, 15, t(c == null ? "select" : "change"),
                            () -> chooseMission(m), !busy);
                    button(x + 118, y + 48, 60, 15, t("send"),
                            () -> { confirming = m; selected = c; layout(); }, !busy && c != null && c.blocked().isEmpty());
                    // Added after the two buttons, so in the child order the buttons take clicks
                    // before this card-wide hit area.
                    MissionHit hit = new MissionHit(x, y, 186, 72, () -> chooseMission(m));
                    hit.field_22763 = !busy;
                    method_37063(hit);
                }
            }
        } else {
            // Clamps the page because a new snapshot can shrink pages().
            page = Math.min(page, pages() - 1);
            for (int i = 0; i < 4; i++) {
                // Example: page 1, row 2 gives (4 + 2 + 1) * 50 = 350.
                int threshold = (page * 4 + i + 1) * 50;
                int y = 160 + i * 40;
                button(402, y, 103, 21, t(data.claimed().contains(threshold) ? "claimed" : "claim"),
                        () -> request(ResearchPayloads.Operation.CLAIM, null, null, threshold),
                        !busy && data.caught() >= threshold && !data.claimed().contains(threshold));
            }
            button(132, 320, 55, 21, class_2561.method_43470("<"), () -> { page--; layout(); }, !busy && page > 0);
            button(459, 320, 55, 21, class_2561.method_43470(">"), () -> { page++; layout(); }, !busy && page + 1 < pages());
        }
    }

    /**
     * The busy guard stops double sends, and the immediate rebuild disables the widgets before the
     * packet leaves.
     */
    private void request(ResearchPayloads.Operation op, UUID mission, UUID pokemon, int threshold) {
        if (busy) return;
        busy = true;
        layout();
        ClientPlayNetworking.send(new ResearchPayloads.Action(data.session(), op, mission, pokemon, threshold));
    }

    private static class_2960 asset(String path) {
        return class_2960.method_60655("cobblemon", "textures/gui/" + path + ".png");
    }

    /**
     * Nine-slice draw: destination and source are each split at the border sizes bx and by into a
     * 3x3 grid, so corners keep their size and edges and centre stretch. Example: w 100, bx 6, sw
     * 38 maps destination columns 0..6, 6..94, 94..100 onto source columns u..u+6, u+6..u+32,
     * u+32..u+38.
     */
    private static void panel(class_332 ctx, class_2960 id, int x, int y, int w, int h,
                              int u, int v, int sw, int sh, int bx, int by, int tw, int th) {
        int[] dx = {0, bx, w - bx, w}, dy = {0, by, h - by, h},
                sx = {u, u + bx, u + sw - bx, u + sw}, sy = {v, v + by, v + sh - by, v + sh};
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                ctx.method_25293(id, x + dx[col], y + dy[row],
                        dx[col + 1] - dx[col], dy[row + 1] - dy[row], sx[col], sy[row],
                        sx[col + 1] - sx[col], sy[row + 1] - sy[row], tw, th);
    }

    private void text(class_332 ctx, class_2561 value, int x, int y, int color) {
        ctx.method_51439(field_22793, value, x, y, color, false);
    }

    /**
     * Text wider than max is cut to max-8 so the appended ellipsis still fits.
     */
    private void trimmed(class_332 ctx, class_2561 value, int x, int y, int max, int color) {
        String raw = value.getString();
        if (field_22793.method_1727(raw) > max)
            raw = field_22793.method_27523(raw, max - 8) + "…";
        text(ctx, class_2561.method_43470(raw), x, y, color);
    }

    /**
     * Advances 12 units per wrapped line and returns the y below the last line, so callers can
     * stack paragraphs.
     */
    private int wrap(class_332 ctx, class_2561 value, int x, int y, int max, int color) {
        for (class_5481 line : field_22793.method_1728(value, max)) {
            ctx.method_51430(field_22793, line, x, y, color, false);
            y += 12;
        }
        return y;
    }

    /**
     * Falls back to the raw id string when the species cannot be resolved.
     */
    private class_2561 speciesName(String id) {
        Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(id));
        return species == null ? class_2561.method_43470(id) : species.getTranslatedName();
    }

    private class_2561 pokemonName(ResearchPayloads.Candidate c, String species) {
        return c.nicknamed() ? class_2561.method_43470(c.name()) : speciesName(species);
    }

    /**
     * A "cobblemon:" species maps to textures/gui/pokemon/<path>.png in this mod's namespace, and
     * any other namespace gets its own folder, e.g. "foo:bar" maps to pokemon/foo/bar.png. A
     * missing texture draws the unknown-slot icon instead.
     */
    private void sprite(class_332 ctx, String species, int x, int y) {
        class_2960 key = class_2960.method_60654(species);
        class_2960 texture = MelriBex.id("textures/gui/pokemon/" +
                (key.method_12836().equals("cobblemon") ? key.method_12832()
                        : key.method_12836() + "/" + key.method_12832()) + ".png");
        Optional<class_3298> resource = field_22787.method_1478().method_14486(texture);
        RenderSystem.enableBlend();
        if (resource.isEmpty()) {
            ctx.method_25290(asset("pokedex/pokedex_slot_unknown"),
                    x + 8, y + 2, 0.0F, 0.0F, 25, 25, 25, 25);
            return;
        }
        // Measured once per texture; later frames reuse the cached array without opening the
        // resource.
        int[] size = spriteSizes.computeIfAbsent(texture, id -> {
            try (DataInputStream in = new DataInputStream(resource.get().method_14482())) {
                // skip the PNG signature and the IHDR chunk header to reach width and height
                in.skipNBytes(16);
                int w = in.readInt(); int h = in.readInt();
                // Implausible header sizes fall back to a nominal 40x30 drawn whole.
                if (w <= 0 || w > 512 || h <= 0 || h > 512) return new int[]{40, 30, 0, 0, 40, 30};
                // Sprites up to 68x56 are drawn whole with no cropping.
                if (w <= 68 && h <= 56) return new int[]{w, h, 0, 0, w, h};
                // crop large sprites to their opaque bounds plus a one pixel margin
                try (InputStream stream = resource.get().method_14482();
                     class_1011 bitmap = class_1011.method_4309(stream)) {
                    // Bounding box of every pixel with a non-zero value; the -1 maxima mark that
                    // none has been found yet.
                    int minX = w, minY = h, maxX = -1, maxY = -1;
                    for (int sy = 0; sy < h; sy++) for (int sx = 0; sx < w; sx++)
                        if (bitmap.method_4311(sx, sy) != 0) {
                            minX = Math.min(minX, sx); minY = Math.min(minY, sy);
                            maxX = Math.max(maxX, sx); maxY = Math.max(maxY, sy);
                        }
                    // A completely empty image is drawn whole.
                    if (maxX < 0) return new int[]{w, h, 0, 0, w, h};
                    // Example: w 64 with opaque columns 10..50 gives minX 9 and width min(63, 51)
                    // - 9 + 1 = 43.
                    minX = Math.max(0, minX - 1); minY = Math.max(0, minY - 1);
                    return new int[]{w, h, minX, minY, Math.min(w - 1, maxX + 1) - minX + 1,
                            Math.min(h - 1, maxY + 1) - minY + 1};
                }
            } catch (Exception ignored) {
                return new int[]{40, 30, 0, 0, 40, 30};
            }
        });
        // Whole-number downscale to fit a 40x30 box. Example: a 96x80 crop gives ceil(max(2.4,
        // 2.67)) = 3, so it draws 32x26, offset (4, 2) to centre it.
        int divisor = Math.max(1, (int) Math.ceil(Math.max(size[4] / 40.0, size[5] / 30.0)));
        int w = size[4] / divisor;
        int h = size[5] / divisor;
        ctx.method_25293(texture, x + (40 - w) / 2, y + (30 - h) / 2, w, h,
                size[2], size[3], size[4], size[5], size[0], size[1]);
    }

    /**
     * Looks the id up in the item registry; used for balls and also for the tutorial's arbitrary
     * items.
     */
    private static class_1799 ball(String id) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)));
    }

    private static class_1799 ball(ResearchPayloads.Mission m) {
        return ball(m.ball());
    }

    /**
     * Layers a drop shadow offset by (2, 3), a dark base, light top and left edges, the fill, and
     * a one-unit line under the top edge.
     */
    private static void raised(class_332 ctx, int x, int y, int w, int h, int fill, int light, int dark) {
        ctx.method_25294(x + 2, y + 3, x + w + 2, y + h + 3, -2147088115);
        ctx.method_25294(x, y, x + w, y + h, dark);
        ctx.method_25294(x, y, x + w - 1, y + 1, light);
        ctx.method_25294(x, y, x + 1, y + h - 1, light);
        ctx.method_25294(x + 1, y + 1, x + w - 2, y + h - 2, fill);
        ctx.method_25294(x + 2, y + 2, x + w - 3, y + 3, -12823971);
    }

    private static void inset(class_332 ctx, int x, int y, int w, int h, int fill) {
        ctx.method_25294(x, y, x + w, y + h, -11375242);
        ctx.method_25294(x, y, x + w - 1, y + h - 1, -15983837);
        ctx.method_25294(x + 2, y + 2, x + w - 2, y + h - 2, fill);
        ctx.method_25294(x + 2, y + 2, x + w - 2, y + 4, -15521998);
    }

    /**
     * The tint covers the frame and background, and the shader colour is reset to white so later
     * draws are not tinted.
     */
    private static void well(class_332 ctx, int x, int y, int w, int h) {
        float[] tint = {0.55f, 0.82f, 0.86f};
        RenderSystem.setShaderColor(tint[0], tint[1], tint[2], 1f);
        panel(ctx, asset("dialogue/dialogue_portrait_background"), x, y, w, h, 0, 0, 38, 36, 6, 6, 38, 36);
        ctx.method_25293(asset("pc/portrait_background"),
                x + 6, y + 6, w - 12, h - 12, 0.0F, 0.0F, 66, 66, 66, 66);
        panel(ctx, asset("dialogue/dialogue_portrait_left"), x, y, w, h, 0, 0, 38, 36, 6, 6, 38, 36);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private static void pokemonPanel(class_332 ctx, int x, int y, int w, int h, boolean highlighted) {
        float[] tint = {0.55f, 0.82f, 0.86f};
        RenderSystem.setShaderColor(tint[0], tint[1], tint[2], 1f);
        panel(ctx, asset("summary/summary_party_slot"), x, y, w, h, 0, highlighted ? 27 : 0, 46, 27, 8, 11, 46, 54);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Only the focused unsent mission gets the highlighted panel. The status label is checked in
     * order: sent, chosen candidate, no candidates (to catch), then the number available.
     */
    private void card(class_332 ctx, ResearchPayloads.Mission m, int x, int y) {
        boolean focused = m.id().equals(activeMission) && !m.sent();
        pokemonPanel(ctx, x, y, 186, 72, focused);
        well(ctx, x + 5, y + 8, 42, 44);
        sprite(ctx, m.species(), x + 6, y + 15);
        trimmed(ctx, speciesName(m.species()), x + 50, y + 8, 127, WHITE);
        ctx.method_51427(ball(m), x + 49, y + 18);
        trimmed(ctx, ball(m).method_7964(), x + 68, y + 23, 109, 15979919);
        ResearchPayloads.Candidate c = candidate(m);
        class_2561 label = m.sent() ? t("sent_status") : c != null ? t("chosen", pokemonName(c, m.species()))
                : m.candidates().isEmpty() ? t("to_catch") : t("available", m.candidates().size());
        trimmed(ctx, label, x + 50, y + 35, 127,
                m.sent() ? 9558450 : c != null ? 10805471 : MUTED);
        if (m.sent()) ctx.method_25293(asset("pokedex/caught_icon"),
                x + 20, y + 52, 10, 10, 0.0F, 0.0F, 13, 13, 13, 13);
    }

    /**
     * Three segments 42 units apart, with the first count of them filled and the count text
     * turning bright at 3.
     */
    private void progress(class_332 ctx, int x, boolean yellow) {
        int count = yellow ? data.yellowProgress() : data.blueProgress();
        for (int i = 0; i < 3; i++) {
            int sx = x + 26 + i * 42;
            inset(ctx, sx, 336, 39, 11, -15521998);
            if (i < count) {
                ctx.method_25294(sx + 2, 338, sx + 37, 345, yellow ? -4613571 : -11166261);
                ctx.method_25294(sx + 2, 338, sx + 37, 340, yellow ? -400486 : -5513225);
            }
        }
        text(ctx, class_2561.method_43470(count + "/3"), x + 159, 338,
                count == 3 ? (yellow ? 16376730 : 11263991) : MUTED);
    }

    /**
     * Metrics are recomputed every frame so a resize takes effect at once. The pose is translated
     * and scaled into canvas space, and the mouse is converted to canvas units for widget hover
     * and tooltips.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        metrics();
        ctx.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_22904(left, top, 0.0);
        ctx.method_51448().method_22905((float) scale, (float) scale, 1.0f);
        mx = (int) ((mx - left) / scale);
        my = (int) ((my - top) / scale);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Tints only the base panel; the next line restores white.
        RenderSystem.setShaderColor(0.55f, 0.82f, 0.86f, 1f);
        panel(ctx, asset("pc/pc_base"), 0, 0, W, H, 76, 5, 191, 200, 38, 20, 349, 205);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        inset(ctx, 8, 25, 512, 349, -15258827);
        ctx.method_27534(field_22793, t("title"), W / 2, 9, WHITE);

        // The tutorial draws only the dialogue and must pop the pose it pushed before returning
        // early.
        if (data.tutorial()) {
            renderDialogue(ctx);
            ctx.method_51448().method_22909();
            return;
        }
        raised(ctx, 14, 37, 110, 33, -14403261, -11310218, -16181475);
        ctx.method_27534(field_22793, t("your_pokemon"), 69, 43, WHITE);
        panel(ctx, asset("pc/pc_screen_overlay"), 12, 73, 114, 21, 0, 0, 174, 155, 3, 3, 174, 155);
        ctx.method_27534(field_22793, t("party"), 69, 80, WHITE);
        ctx.method_25290(asset("pc/pc_spacer_top"),
                93, 27, 0.0F, 0.0F, 342, 7, 342, 14);
        ResearchPayloads.Mission current = mission();
        // The missions tab shows the focused mission's species; otherwise the party label. Names
        // wider than 98 are cut to 90 plus an ellipsis.
        class_2561 context = tab == 0 && current != null ? speciesName(current.species()) : t("party");
        String contextName = context.getString();
        if (field_22793.method_1727(contextName) > 98)
            contextName = field_22793.method_27523(contextName, 90) + "…";
        ctx.method_27534(field_22793, class_2561.method_43470(contextName), 69, 56, MUTED);
        ctx.method_27534(field_22793, t("party_count", data.team().size()), 69, 358, MUTED);

        if (confirming != null) {
            raised(ctx, 132, 43, 382, 303, -14140088, -9664107, -16115937);
            text(ctx, t("confirm_title"), 146, 56, WHITE);
            well(ctx, 146, 82, 46, 46);
            sprite(ctx, confirming.species(), 149, 90);
            // selected is set together with confirming, so it is non-null in this view.
            trimmed(ctx, pokemonName(selected, confirming.species()).method_27661().method_27693(selected.shiny() ? " ★" : ""),
                    204, 86, 294, WHITE);
            int slot = teamSlot(selected.id());
            text(ctx, selected.party() ? t("team_slot", slot + 1) : t("pc"), 204, 101, MUTED);
            ctx.method_51427(ball(confirming), 202, 114);
            trimmed(ctx, ball(confirming).method_7964(), 224, 118, 274, 15979919);
            int next = wrap(ctx, t("confirm_body", pokemonName(selected, confirming.species()), selected.level()),
                    146, 153, 354, WHITE);
            next = wrap(ctx, t(selected.shiny() ? "shiny_warning" : "permanent"), 146, next + 14, 354,
                    selected.shiny() ? 16765802 : 15972022);
            wrap(ctx, t("remove_items_hint"), 146, next + 14, 354, MUTED);
        } else {
            raised(ctx, 128, 37, 390, 33, -14403261, -11310218, -16181475);
            inset(ctx, 402, 43, tab == 0 ? 82 : 112, 21, -15390670);
            // manual counts ticks, and 1000 ticks are treated as 60 minutes, rounded up. Example:
            // 12500 gives (750000 + 999) / 1000 = 750 minutes, shown as "0j 12h30m".
            long manual = Math.max(0L, data.manualRemaining() - elapsedTicks);
            long minutes = (manual * 60L + 999L) / 1000L;
            class_2561 cooldown = manual == 0L ? t("reset_available")
                    : class_2561.method_43470(String.format(Locale.ROOT, "%dj %02dh%02dm",
                    minutes / 1440, minutes / 60 % 24, minutes % 60));
            ctx.method_27534(field_22793, cooldown, tab == 0 ? 443 : 458, 49,
                    manual == 0L ? 9558450 : MUTED);
            if (tab == 0) {
                inset(ctx, 132, 76, 186, 16, -14271934);
                inset(ctx, 328, 76, 186, 16, -14271934);
                text(ctx, t("copper_short"), 140, 80, 15121550);
                text(ctx, t("advanced_short"), 336, 80, 15914368);
                timer(ctx, 310, 80, data.blueRemaining());
                timer(ctx, 506, 80, data.yellowRemaining());
                for (int i = 0; i < data.missions().size(); i++)
                    card(ctx, data.missions().get(i), i < 3 ? 132 : 328, 99 + i % 3 * 78);
                progress(ctx, 132, false);
                progress(ctx, 328, true);
            } else {
                raised(ctx, 132, 76, 382, 68, -14140088, -9664107, -16115937);
                ctx.method_25290(asset("pokedex/caught_icon"), 140, 82, 0.0F, 0.0F, 13, 13, 13, 13);
                text(ctx, t("caught_count", data.caught(), data.total()), 160, 85, WHITE);
                inset(ctx, 140, 106, 366, 14, -15521998);
                // Bar width follows progress within the current block of 50; e.g. 73 caught leaves
                // 23, giving 362 * 23 / 50 = 166.
                int progress = 362 * (data.caught() % 50) / 50;
                if (progress > 0) {
                    ctx.method_25294(142, 108, 142 + progress, 118, -12350572);
                    ctx.method_25294(142, 108, 142 + progress, 110, -6364962);
                    ctx.method_25294(142, 110, 142 + progress, 114, -9586497);
                }
                // Example: 73 caught gives the next milestone (1 + 1) * 50 = 100 with 27 to go.
                trimmed(ctx, t("next", (data.caught() / 50 + 1) * 50 - data.caught(),
                        (data.caught() / 50 + 1) * 50), 140, 130, 366, MUTED);
                for (int i = 0; i < 4; i++) {
                    int threshold = (page * 4 + i + 1) * 50;
                    int cy = 154 + i * 40;
                    raised(ctx, 132, cy, 382, 34, -14140088, -9664107, -16115937);
                    // Multiples of 100 show the yellow package and the other multiples of 50 the
                    // blue one.
                    ctx.method_51427(new class_1799(threshold % 100 == 0
                            ? MelriBex.YELLOW_PACKAGE : MelriBex.BLUE_PACKAGE), 140, cy + 8);
                    text(ctx, t("milestone", threshold), 162, cy + 6, WHITE);
                    text(ctx, t(threshold % 100 == 0 ? "yellow_reward" : "blue_reward"), 162, cy + 19, MUTED);
                    // The side stripe has three states: claimed, reachable but unclaimed, or not
                    // yet reached.
                    ctx.method_25294(135, cy + 3, 137, cy + 30, data.claimed().contains(threshold) ? -7218766
                            : data.caught() >= threshold ? -797297 : -12229777);
                }
                ctx.method_27534(field_22793, t("page", page + 1, pages()), 323, 327, MUTED);
            }
            // Underlines whichever tab button is active.
            ctx.method_25294(tab == 0 ? 132 : 264, 66, tab == 0 ? 258 : 390, 68, -9586497);
            boolean parcelReady = data.blueProgress() == 3 || data.yellowProgress() == 3;
            inset(ctx, 132, 354, 382, 16, -15390670);
            trimmed(ctx, parcelReady ? t("request_parcel") : t("output_queue", data.queued()),
                    140, 358, 366, data.queued() > 0 ? 15979919 : MUTED);
        }
        // status is treated as a translation key.
        if (!status.isEmpty()) trimmed(ctx, class_2561.method_43471(status), 24, 382, 480, WHITE);
        // Widgets are drawn with canvas mouse coordinates, tooltips go on top of them, and the
        // pose pushed at the start is popped last.
        super.method_25394(ctx, mx, my, delta);
        tooltips(ctx, mx, my);
        ctx.method_51448().method_22909();
    }

    /**
     * Outside the tutorial, the missions layout is rebuilt only when reroll readiness flips, so
     * the reset button enables without waiting for a new snapshot.
     */
    @Override
    public void method_25393() {
        elapsedTicks++;
        if (data.tutorial()) {
            dialogueTicks++;
            tutorialAnimationTicks++;
        } else if (tab == 0 && confirming == null && rerollReady != data.manualRemaining() <= elapsedTicks) layout();
    }

    /**
     * 24000 ticks make a day, and the remainder scales to hours; e.g. 30000 ticks gives 1 day and
     * 6000 * 24 / 24000 = 6, shown as "1j 06h". The text is right-aligned by subtracting its
     * width.
     */
    private void timer(class_332 ctx, int right, int y, long remaining) {
        long ticks = Math.max(0, remaining - elapsedTicks);
        long days = ticks / 24000;
        long hours = ticks % 24000 * 24 / 24000;
        String value = days + "j " + String.format(Locale.ROOT, "%02d", hours) + "h";
        text(ctx, class_2561.method_43470(value), right - field_22793.method_1727(value), y, MUTED);
    }

    /**
     * The first press finishes the typewriter by setting dialogueTicks so that dialogueTicks * 2
     * reaches the length (e.g. 41 characters gives 21). A later press turns the page, and on the
     * last page it sends TUTORIAL_DONE.
     */
    private void advanceDialogue() {
        if (busy) return;
        GuiSounds.click(field_22787.method_1483(), true);
        String full = t("tutorial_" + tutorialPage).getString();
        if (dialogueTicks * 2 < full.length()) {
            dialogueTicks = (full.length() + 1) / 2;
            return;
        }
        if (tutorialPage < TUTORIAL_PAGES - 1) {
            tutorialPage++;
            dialogueTicks = 0;
            tutorialAnimationTicks = 0;
            layout();
        } else request(ResearchPayloads.Operation.TUTORIAL_DONE, null, null, 0);
    }

    /**
     * The scissor bounds are computed in screen coordinates from left, top and scale to cover
     * canvas 10..518 by 27..372. The finally block ends the scissor even if drawing throws.
     */
    private void renderDialogue(class_332 ctx) {
        ctx.method_44379((int) Math.ceil(left + 10 * scale), (int) Math.ceil(top + 27 * scale),
                (int) Math.floor(left + 518 * scale), (int) Math.floor(top + 372 * scale));
        try {
            renderKantoBackground(ctx);
            ctx.method_25290(MelriBex.id("textures/gui/professor_chen.png"),
                    68, 162, 0.0F, 0.0F, 64, 96, 64, 96);
            renderTutorialIcons(ctx);
        } finally {
            ctx.method_44380();
        }
        panel(ctx, asset("dialogue/dialogue_box"), 24, 274, 480, 92, 0, 0, 196, 74, 3, 3, 208, 74);
        text(ctx, t("professor").method_27661().method_27692(class_124.field_1067), 39, 286, 3428701);
        String full = t("tutorial_" + tutorialPage).getString();
        // Reveals two characters per tick, capped at the full length.
        int chars = Math.min(full.length(), dialogueTicks * 2);
        wrap(ctx, class_2561.method_43470(full.substring(0, chars)), 39, 303, 449, 2504767);
        text(ctx, class_2561.method_43471("key.keyboard.space").method_27693(" · ")
                .method_10852(t(tutorialPage == TUTORIAL_PAGES - 1 ? "tutorial_finish" : "tutorial_next")),
                39, 354, 6321276);
        text(ctx, class_2561.method_43470((tutorialPage + 1) + " / " + TUTORIAL_PAGES), 445, 354, 6321276);
        // Once the text is complete and nothing is pending, the marker blinks with a 20-tick
        // period.
        if (chars == full.length() && !busy && dialogueTicks / 10 % 2 == 0)
            text(ctx, class_2561.method_43470("▼"), 484, 354, 2504767);
    }

    /**
     * Seven horizontal bands, each filled with one stretched 8x8 cell of a 16x40 sheet: u = tile %
     * 2 * 8 and v = tile / 2 * 8, so tile 5 reads (8, 16). Band bounds scale source rows 0..160
     * onto 345 units; e.g. band 1 spans y 27 + 138 = 165 to 27 + 173 = 200.
     */
    private void renderKantoBackground(class_332 ctx) {
        class_2960 tiles = MelriBex.id("textures/gui/tutorial_kanto_tiles.png");
        int[] sourceRows = {0, 64, 80, 88, 96, 104, 112, 160};
        int[] tileIds = {8, 7, 6, 5, 4, 3, 2};
        for (int i = 0; i < tileIds.length; i++) {
            int tile = tileIds[i];
            int y = 27 + Math.round(sourceRows[i] * 345f / 160f);
            int bottom = 27 + Math.round(sourceRows[i + 1] * 345f / 160f);
            ctx.method_25293(tiles, 10, y, 508, bottom - y, tile % 2 * 8, tile / 2 * 8,
                    8, 8, 16, 40);
        }
        class_2960 platform = MelriBex.id("textures/gui/tutorial_kanto_platform.png");
        // Three platform frames, stacked vertically in a 32x96 sheet, each drawn 44x24.
        for (int i = 0; i < 3; i++)
            ctx.method_25293(platform, 36 + i * 44, 242,
                    44, 24, 0.0F, i * 32, 32, 32, 32, 96);
    }

    /**
     * Scales about (x, y) by a whole pixel factor, so item art stays crisp.
     */
    private void tutorialItem(class_332 ctx, class_1799 item, int x, int y, int pixels) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(pixels, pixels, 1.0f);
        ctx.method_51427(item, 0, 0);
        ctx.method_51448().method_22909();
    }

    private void tutorialPokemon(class_332 ctx, int index, int x, int y) {
        tutorialPokemon(ctx, index, x, y, 2);
    }

    /**
     * Falls back to a fixed species when the snapshot has fewer missions than the index.
     */
    private void tutorialPokemon(class_332 ctx, int index, int x, int y, int pixels) {
        String species = index < data.missions().size() ? data.missions().get(index).species()
                : "cobblemon:bulbasaur";
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(pixels, pixels, 1.0f);
        sprite(ctx, species, 0, 0);
        ctx.method_51448().method_22909();
    }

    private void tutorialArrow(class_332 ctx, int x, int y) {
        tutorialArrow(ctx, x, y, false);
    }

    private void tutorialArrow(class_332 ctx, int x, int y, boolean backwards) {
        RenderSystem.setShaderColor(0.38f, 0.48f, 0.52f, 1f);
        ctx.method_25293(asset(backwards
                        ? "pc/pc_arrow_previous" : "pc/pc_arrow_next"),
                x - 4, y - 10, 28, 28, 0.0F, 0.0F, 14, 14, 14, 28);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * A 126-tick loop split into three phases of 42 ticks; the last 4 ticks of each phase draw
     * nothing, e.g. moment 80 is phase 1 with 80 % 42 = 38, so it is blank.
     */
    private void renderTutorialIcons(class_332 ctx) {
        int moment = tutorialAnimationTicks % 126;
        int phase = moment / 42;
        if (moment % 42 >= 38) return;
        class_1799 blue = new class_1799(MelriBex.BLUE_PACKAGE);
        class_1799 yellow = new class_1799(MelriBex.YELLOW_PACKAGE);
        switch (tutorialPage) {
            case 0 -> {
                if (phase == 0)
                    for (int i = 0; i < 6; i++) tutorialPokemon(ctx, i, 202 + i % 3 * 64, 150 + i / 3 * 48, 1);
                else {
                    for (int i = 0; i < 3; i++) tutorialPokemon(ctx, i + (phase == 1 ? 0 : 3), 174 + i * 60, 160, 1);
                    tutorialArrow(ctx, 350, 174);
                    tutorialItem(ctx, phase == 1 ? blue : yellow, 402, 146, 4);
                }
            }
            case 1 -> {
                // Cycles through missions 0, 1 and then 3, the first mission of the right column.
                int index = phase == 2 ? 3 : phase;
                tutorialPokemon(ctx, index, 182, 146);
                tutorialArrow(ctx, 292, 174);
                // The ball is skipped when that mission index does not exist.
                if (index < data.missions().size())
                    tutorialItem(ctx, ball(data.missions().get(index)), 338, 144, 4);
            }
            case 2 -> {
                if (phase == 0)
                    for (int i = 0; i < 6; i++) tutorialPokemon(ctx, i, 202 + i % 3 * 64, 150 + i / 3 * 48, 1);
                else if (phase == 1) {
                    tutorialPokemon(ctx, 0, 262, 162);
                    tutorialArrow(ctx, 182, 188, true);
                } else {
                    for (int i = 0; i < 3; i++)
                        ctx.method_25293(asset("pokedex/caught_icon"),
                                218 + i * 44, 162, 26, 26, 0.0F, 0.0F, 13, 13, 13, 13);
                    tutorialArrow(ctx, 362, 174);
                    tutorialItem(ctx, blue, 402, 146, 4);
                }
            }
            case 3 -> {
                tutorialItem(ctx, new class_1799(MelriBex.OAK_PC_ITEM), 182, 128, 6);
                tutorialArrow(ctx, 308, 174);
                tutorialItem(ctx, phase == 1 ? yellow : blue, 350, 144, 4);
                if (phase == 2) {
                    tutorialItem(ctx, yellow, 430, 154, 2);
                    tutorialItem(ctx, blue, 470, 154, 2);
                }
            }
            case 4 -> {
                if (phase == 0) tutorialItem(ctx, ball("cobblemon:pokedex_red"), 232, 144, 4);
                else {
                    tutorialItem(ctx, ball("cobblemon:pokedex_red"), 202, 144, 4);
                    tutorialArrow(ctx, 306, 174);
                    tutorialItem(ctx, phase == 1 ? blue : yellow, 350, 144, 4);
                    ctx.method_27534(field_22793, class_2561.method_43470(phase == 1 ? "50" : "100"),
                            382, 216, 2373955);
                }
            }
            case 5 -> {
                tutorialItem(ctx, new class_1799(MelriBex.FIELD_VACUUM), 174, 144, 4);
                tutorialArrow(ctx, 284, 174);
                String[] produce = {"cobblemon:red_apricorn", "cobblemon:oran_berry", "minecraft:wheat"};
                // phase stays below 3, so it is a valid index into these three-item arrays.
                tutorialItem(ctx, ball(produce[phase]), 340, 144, 4);
            }
            case 6 -> {
                tutorialItem(ctx, new class_1799(MelriBex.POKE_SPECS), 174, 144, 4);
                tutorialArrow(ctx, 284, 174);
                String[] findings = {"minecraft:suspicious_sand", "cobblemon:red_apricorn",
                        "cobblemon:ability_patch"};
                tutorialItem(ctx, ball(findings[phase]), 340, 144, 4);
            }
            case 7 -> {
                tutorialItem(ctx, phase == 0 ? new class_1799(class_1802.field_8279)
                        : new class_1799(MelriBex.CHEN_MIX_ITEM), 174, 144, 4);
                tutorialArrow(ctx, 284, 174);
                tutorialItem(ctx, phase == 0 ? new class_1799(MelriBex.CHEN_MIX_ITEM)
                        : new class_1799(MelriBex.APPLE_JUICE), 340, 144, 4);
                if (phase == 2) text(ctx, class_2561.method_43470("5:00"), 362, 218, 7819561);
            }
            default -> {}
        }
    }

    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        // During the tutorial, any of these three keys advances the dialogue and is consumed.
        if (data.tutorial() && (key == 257 || key == 335 || key == 32)) {
            advanceDialogue();
            return true;
        }
        // Going back is refused on the first page and while a request is pending; the typewriter
        // and animation restart for the earlier page.
        if (data.tutorial() && key == 263 && tutorialPage > 0 && !busy) {
            GuiSounds.click(field_22787.method_1483(), true);
            tutorialPage--;
            dialogueTicks = 0;
            tutorialAnimationTicks = 0;
            layout();
            return true;
        }
        return super.method_25404(key, scan, modifiers);
    }

    /**
     * x and y are already canvas units. The first party row under the cursor wins, and mission and
     * batch tooltips appear only when no row matched.
     */
    private void tooltips(class_332 ctx, int x, int y) {
        ArrayList<class_2561> lines = new ArrayList<>();
        for (class_364 child : method_25396()) {
            if (child instanceof PokemonRow row && x >= row.method_46426() && x < row.method_46426() + 110
                    && y >= row.method_46427() && y < row.method_46427() + 38 && row.pokemon != null) {
                ResearchPayloads.Candidate c = row.pokemon;
                lines.add(pokemonName(c, row.species).method_27661().method_27693(c.shiny() ? " ★" : ""));
                lines.add(t("level", c.level()));
                lines.add(ball(c.ball()).method_7964());
                lines.add(c.party() ? t("team_slot", row.slot + 1) : t("pc"));
                ResearchPayloads.Mission m = matching(c.id());
                // A block reason is shown as a translated key and takes priority over the
                // matching-mission line.
                if (!c.blocked().isEmpty()) lines.add(class_2561.method_43471(c.blocked()));
                else lines.add(m == null ? t("not_compatible") : t("for_mission", speciesName(m.species())));
                break;
            }
        }
        // Card tooltips reuse the layout's card grid (186x72 boxes) so hover areas match the drawn
        // cards.
        if (tab == 0 && confirming == null && lines.isEmpty()) {
            for (int i = 0; i < data.missions().size(); i++) {
                int cx = i < 3 ? 132 : 328;
                int cy = 99 + i % 3 * 78;
                if (x < cx || x >= cx + 186 || y < cy || y >= cy + 72) continue;
                ResearchPayloads.Mission m = data.missions().get(i);
                lines.add(t("required_ball", ball(m).method_7964()));
                ResearchPayloads.Candidate c = candidate(m);
                if (c != null) {
                    lines.add(pokemonName(c, m.species()).method_27661().method_27693(c.shiny() ? " ★" : ""));
                    lines.add(c.party() ? t("team_slot", teamSlot(c.id()) + 1) : t("pc"));
                }
                break;
            }
            // The progress strip is split at x 328 into blue and yellow halves, matching the two
            // columns.
            if (lines.isEmpty() && y >= 332 && y < 350 && x >= 132 && x < 514) {
                boolean yellow = x >= 328;
                int count = yellow ? data.yellowProgress() : data.blueProgress();
                lines.add(t("batch_progress", count));
                lines.add(t(yellow ? "yellow_reward" : "blue_reward"));
                if (count == 3) lines.add(t("request_parcel"));
            }
        }
        // The anchor is clamped so the tooltip starts no further right than 268 or lower than 296
        // in the canvas.
        if (!lines.isEmpty()) ctx.method_51434(field_22793, lines, Math.min(x, 268), Math.min(y, 296));
    }

    @Override
    public boolean method_25402(double x, double y, int b) {
        // Converts to canvas units because widgets are positioned in canvas coordinates.
        double px = (x - left) / scale;
        double py = (y - top) / scale;
        // A left click inside the dialogue box advances the tutorial.
        if (data.tutorial() && b == 0 && px >= 24 && px <= 504 && py >= 274 && py <= 366) {
            advanceDialogue();
            return true;
        }
        return super.method_25402(px, py, b);
    }

    @Override
    public boolean method_25406(double x, double y, int b) {
        // Releases get the same conversion so they land on the widget that received the press.
        return super.method_25406((x - left) / scale, (y - top) / scale, b);
    }

    @Override
    public void method_25419() { field_22787.method_1507(null); }

    @Override
    public void method_25432() {
        if (!closed && ClientPlayNetworking.canSend(ResearchPayloads.Action.ID))
            ClientPlayNetworking.send(new ResearchPayloads.Action(data.session(),
                    ResearchPayloads.Operation.CLOSE, null, null, 0));
        closed = true;
    }

    @Environment(EnvType.CLIENT)
    private final class PokemonRow extends class_4185 {
        final int slot;
        final ResearchPayloads.Candidate pokemon;
        final String species;

        @Override
        public void method_25354(class_1144 manager) {
            GuiSounds.click(manager, true);
        }

        PokemonRow(int x, int y, int slot, ResearchPayloads.Candidate pokemon, String species) {
            super(x, y, 110, 38, pokemon == null ? t("empty_slot", slot + 1)
                    : ResearchScreen.this.pokemonName(pokemon, species), b -> {}, field_40754);
            this.slot = slot;
            this.pokemon = pokemon;
            this.species = species;
            field_22763 = pokemon != null && matching(pokemon.id()) != null && pokemon.blocked().isEmpty()
                    && !busy && confirming == null && tab == 0;
        }

        @Override
        public void method_25306() {
            // Re-resolves the mission at click time, so the pick goes to the focused mission when
            // it offers this Pokémon.
            if (field_22763) pick(matching(pokemon.id()), pokemon);
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            int x = method_46426(), y = method_46427();
            // Marked as picked when it is the selection stored for the focused mission.
            boolean picked = pokemon != null && mission() != null
                    && pokemon.id().equals(selections.get(activeMission));
            pokemonPanel(ctx, x, y, 110, 38, picked || field_22763 && (method_49606() || method_25370()));
            if (pokemon == null) {
                text(ctx, class_2561.method_43470(Integer.toString(slot + 1)), x + 8, y + 14, 7375766);
                return;
            }
            sprite(ctx, species, x + 4, y + 1);
            trimmed(ctx, pokemonName(pokemon, species), x + 47, y + 7, 55,
                    field_22763 || picked ? WHITE : MUTED);
            trimmed(ctx, t("level", pokemon.level()), x + 47, y + 21, 39, MUTED);
            ctx.method_51427(ball(pokemon.ball()), x + 86, y + 13);
            if (picked || pokemon.shiny())
                text(ctx, class_2561.method_43470(picked ? "✓" : "★"), x + 96, y + 3,
                        picked ? 9558450 : 16765802);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class MissionHit extends class_4185 {
        @Override
        public void method_25354(class_1144 manager) {
            GuiSounds.click(manager, true);
        }

        MissionHit(int x, int y, int w, int h, Runnable click) {
            super(x, y, w, h, class_2561.method_43473(), b -> click.run(), field_40754);
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {}
    }

    @Environment(EnvType.CLIENT)
    private static final class ResearchButton extends class_4185 {
        @Override
        public void method_25354(class_1144 manager) {
            GuiSounds.click(manager, true);
        }

        ResearchButton(int x, int y, int w, int h, class_2561 text, Runnable click) {
            super(x, y, w, h, text, b -> click.run(), field_40754);
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            // Inactive takes priority over hover, so a disabled button never shows the hover row.
            int v = !field_22763 ? 42 : method_49606() || method_25370() ? 21 : 0;
            RenderSystem.enableBlend();
            ctx.method_25294(method_46426() + 1, method_46427() + field_22759, method_46426() + field_22758 + 1,
                    method_46427() + field_22759 + 2, -1341714153);
            panel(ctx, asset("dialogue/dialogue_button"), method_46426(), method_46427(), field_22758, field_22759,
                    0, v, 96, 21, 2, 2, 96, 63);
            class_327 font = class_310.method_1551().field_1772;
            String label = method_25369().getString();
            if (font.method_1727(label) > field_22758 - 12)
                label = font.method_27523(label, field_22758 - 20) + "…";
            int labelX = method_46426() + (field_22758 - font.method_1727(label)) / 2;
            ctx.method_51433(font, label, labelX, method_46427() + (field_22759 - 9) / 2,
                    field_22763 ? WHITE : MUTED, false);
        }
    }

    @Environment(EnvType.CLIENT)
    private final class ParcelButton extends class_4185 {
        private final boolean yellow;

        ParcelButton(boolean yellow) {
            super(yellow ? 328 : 132, 329, 24, 24, t(yellow ? "request_yellow" : "request_blue"),
                    b -> request(yellow ? ResearchPayloads.Operation.REQUEST_YELLOW
                            : ResearchPayloads.Operation.REQUEST_BLUE, null, null, 0),
                    field_40754);
            this.yellow = yellow;
        }

        @Override
        public void method_25354(class_1144 manager) {
            GuiSounds.click(manager, true);
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            int x = method_46426(), y = method_46427();
            boolean ready = (yellow ? data.yellowProgress() : data.blueProgress()) == 3;
            float time = elapsedTicks + delta;
            int rgb = yellow ? 16766571 : 8706303;
            RenderSystem.enableBlend();
            if (ready) {
                // wave runs 0..1. Layer alpha is (18 + wave * 23) * (layer + 1), so the innermost
                // of four layers peaks at 164 and the layers brighten towards the centre. Alpha is
                // shifted into the top byte of the colour.
                double wave = (Math.sin(time * 0.14) + 1.0) * 0.5;
                for (int layer = 0; layer < 4; layer++) {
                    int alpha = (int) ((18 + wave * 23) * (layer + 1));
                    ctx.method_25294(x + layer, y + layer, x + 24 - layer, y + 24 - layer,
                            alpha << 24 | rgb);
                }
                // The border alpha pulses between 110 and 220.
                int border = (int) (110 + wave * 110);
                ctx.method_49601(x + 1, y + 1, 22, 22, border << 24 | rgb);
                if (field_22763 && (method_49606() || method_25370())) ctx.method_49601(x, y, 24, 24, -1509121);
            }
            ctx.method_51427(new class_1799(yellow ? MelriBex.YELLOW_PACKAGE : MelriBex.BLUE_PACKAGE), x + 4, y + 4);
            if (ready) {
                ctx.method_51448().method_22903();
                // Raised in depth so the shine draws over the item icon.
                ctx.method_51448().method_46416(0.0f, 0.0f, 200.0f);
                // diagonal shine sweeping across the item
                int sweep = Math.floorMod((int) (time * 0.8), 52) - 12;
                for (int col = 0; col < 16; col++) {
                    int row = sweep - col;
                    if (row >= 0 && row < 16)
                        ctx.method_25294(x + 4 + col, y + 4 + row, x + 5 + col, y + 5 + row, -1191182337);
                }
                // The sparkle alpha oscillates between 90 and 255 on its own, faster cycle.
                int spark = (int) (90 + (Math.sin(time * 0.22) + 1.0) * 0.5 * 165);
                ctx.method_25294(x + 20, y + 3, x + 21, y + 8, spark << 24 | 0xFFFFFF);
                ctx.method_25294(x + 18, y + 5, x + 23, y + 6, spark << 24 | 0xFFFFFF);
                ctx.method_51448().method_22909();
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ResetButton extends class_4185 {
        @Override
        public void method_25354(class_1144 manager) {
            GuiSounds.click(manager, true);
        }

        ResetButton(int x, int y, Runnable click) {
            super(x, y, 24, 21, t("reroll"), b -> click.run(), field_40754);
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            int v = !field_22763 ? 42 : method_49606() || method_25370() ? 21 : 0;
            RenderSystem.enableBlend();
            if (field_22763) RenderSystem.setShaderColor(0.55f, 0.82f, 0.86f, 1f);
            panel(ctx, asset("dialogue/dialogue_button"), method_46426(), method_46427(), field_22758, field_22759,
                    0, v, 96, 21, 2, 2, 96, 63);
            RenderSystem.setShaderColor(field_22763 ? 1f : 0.45f, field_22763 ? 1f : 0.45f, field_22763 ? 1f : 0.45f, 1f);
            ctx.method_25290(asset("summary/summary_party_swap_icon"),
                    method_46426() + 6, method_46427() + 2, 0.0F, 0.0F, 12, 17, 12, 17);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }
}
