/*
 * Draws and drives the client side of the EV bank menu inside a scaled panel whose origin and
 * scale come from EvBankHeldRenderer.metrics(). There are two tabs, EVs and upgrades. Bank and
 * team data are read from the handler's state() payload. The user builds a per-stat draft in
 * draft, capped through EvBankRules.available, and sends it with the current bank revision as an
 * Action payload, which sets busy. updated() is the point where fresh state clears busy, applies
 * the server message and rebuilds the widgets with layout(). refresh() recomputes every control's
 * enabled flag on each frame, and mouse coordinates are divided back into panel space before
 * reaching the widgets.
 */
package dev.melribex.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.ProfileTransformType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.MelriBex;
import dev.melribex.data.EvBankRules;
import dev.melribex.network.EvBankPayloads;
import dev.melribex.screen.EvBankScreenHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1144;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import net.minecraft.class_757;
import net.minecraft.class_7923;

import org.lwjgl.opengl.GL11;

@Environment(EnvType.CLIENT) public final class EvBankScreen extends class_465<EvBankScreenHandler> {
    /**
     * ARGB colours: WHITE for active text, MUTED for disabled text and secondary figures.
     */
    private static final int WHITE = 0xFFEEF2F4, MUTED = 0xFFA9B6C1;
    /**
     * Both arrays are indexed by stat number 0 to 5, the same index used for draft, amounts and
     * evs().get(i).
     */
    private static final String[] STAT_KEYS = {"hp", "attack", "defence", "special_attack", "special_defence", "speed"};
    private static final String[] VITAMINS = {"hp_up", "protein", "iron", "calcium", "zinc", "carbos"};
    /**
     * One FloatingState per member UUID, kept across frames so each portrait's animation age
     * carries on.
     */
    private final Map<UUID, FloatingState> portraits = new HashMap<>();
    /**
     * The key is the member id plus its aspects, so a Pokémon whose aspects change is measured
     * again rather than reusing an old fit.
     */
    private final Map<String, EvBankPortraitFit> portraitSizes = new HashMap<>();
    /**
     * Pending EV amounts per stat; only sent for ASSIGN and cleared on tab, member or mode
     * changes.
     */
    private final int[] draft = new int[6];
    private final List<BankButton> controls = new ArrayList<>();
    /**
     * Rebuilt by layout(); all entries stay null while the upgrades tab is shown, so every loop
     * over it checks for null.
     */
    private final class_342[] amounts = new class_342[6];
    private final Map<class_2960, int[]> dimensions = new HashMap<>();
    private UUID selected;
    /**
     * busy blocks actions from the moment a request is sent until updated() sees a reply; editing
     * mutes the field responders while code rewrites field text.
     */
    private boolean upgrading, allocating, busy, editing;
    /**
     * Bank revision sent with the last request, compared in updated() to tell when the server has
     * moved on.
     */
    private long sentRevision;
    /**
     * Stack drawn by the held renderer and on the upgrades tab; its EV_BANK_DATA component is
     * refreshed from the bank on each frame.
     */
    private final class_1799 visual = new class_1799(MelriBex.EV_BANK);
    /**
     * Last non-empty server message key, drawn as a translatable text under the panel.
     */
    private String status = "";

    /**
     * Prefixes every key with "oak.bank.", so t("store") resolves the key "oak.bank.store".
     */
    public static class_2561 t(String key, Object... args) { return class_2561.method_43469("oak.bank." + key, args); }

    /**
     * Width and height are set to the renderer's panel size, and a member is picked before the
     * first layout can read member().
     */
    public EvBankScreen(EvBankScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = EvBankHeldRenderer.W;
        this.field_2779 = EvBankHeldRenderer.H;
        ensureSelection();
    }

    private EvBankPayloads.State data() { return field_2797.state(); }
    /**
     * Returns null when no team entry carries the selected id, including when selected is null.
     */
    private EvBankPayloads.Member member() { return data().team().stream().filter(m -> m.id().equals(selected)).findFirst().orElse(null); }
    /**
     * Keeps the current choice while that member is still on the team; otherwise falls back to the
     * first member, or null on an empty team.
     */
    private void ensureSelection() { if (data().team().stream().noneMatch(m -> m.id().equals(selected))) selected = data().team().isEmpty() ? null : data().team().getFirst().id(); }
    /**
     * Nicknames are shown as sent; otherwise the species' translated name, falling back to the raw
     * name when the species id is unknown.
     */
    private class_2561 name(EvBankPayloads.Member m) {
        if (m.nicknamed()) return class_2561.method_43470(m.name());
        Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(m.species()));
        return species == null ? class_2561.method_43470(m.name()) : species.getTranslatedName();
    }

    /**
     * Both offsets are zeroed because all drawing and input happen in the panel's own translated
     * space; layout() then creates the widgets.
     */
    @Override protected void method_25426() {
        super.method_25426(); this.field_2800 = 0; this.field_2776 = 0; layout();
    }

    @Override public boolean method_25421() { return false; }
    /**
     * These three overrides draw nothing; all drawing happens in method_25394 through
     * drawContents.
     */
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {}
    @Override protected void method_2389(class_332 ctx, float delta, int mx, int my) {}
    @Override protected void method_2388(class_332 ctx, int mx, int my) {}

    /**
     * The reply is accepted once the revision differs from sentRevision or any message arrives.
     * For example, after sending at revision 4, a state at revision 5 clears busy. An "assigned"
     * or "stored" message also empties the draft and leaves allocate mode. The draft is then
     * clamped to the new limits before the widgets are rebuilt.
     */
    public void updated() {
        if (data().bank().revision() != sentRevision || !data().message().isEmpty()) busy = false;
        if (!data().message().isEmpty()) status = data().message();
        ensureSelection();
        if (data().message().equals("oak.bank.assigned") || data().message().equals("oak.bank.stored")) { Arrays.fill(draft, 0); allocating = false; }
        clampDraft();
        layout();
    }

    /**
     * Every button is kept in controls so refresh() can later reset its enabled flag by kind.
     */
    private BankButton button(int x, int y, int w, int h, class_2561 text, Runnable action, int kind, boolean enabled) {
        BankButton b = new BankButton(x, y, w, h, text, action, kind); b.field_22763 = enabled; controls.add(b); method_37063(b); return b;
    }
    private boolean ready() { return !busy && !data().battle() && member() != null; }
    /**
     * Delegates to EvBankRules.available with the bank's EVs, the member's EVs and the whole
     * draft; 0 without a member.
     */
    private int maximum(int stat) { EvBankPayloads.Member m = member(); return m == null ? 0 : EvBankRules.available(data().bank().evs(), m.evs(), draft, stat); }
    private void clampDraft() {
        EvBankPayloads.Member m = member();
        if (m == null) { Arrays.fill(draft, 0); return; }
        // Each draft entry is zeroed before maximum(i), so the cap for that stat does not count
        // its own old amount. Stats are handled in order 0 to 5, so earlier stats keep their share
        // first.
        for (int i = 0; i < 6; i++) { int previous = draft[i]; draft[i] = 0; draft[i] = Math.min(previous, maximum(i)); }
    }
    /**
     * Adds at most maximum(i) and never goes below 0. For example, a draft of 5 with a step of -10
     * gives 0, and +10 with a maximum of 3 adds only 3. It does nothing outside allocate mode or
     * when not ready.
     */
    private void change(int i, int amount) { if (!ready() || !allocating) return; draft[i] = Math.max(0, draft[i] + Math.min(amount, maximum(i))); updateFields(); }
    /**
     * editing stays true while the fields are rewritten, so their responders do not re-clamp; the
     * finally clears it even if a write throws.
     */
    private void updateFields() { editing = true; try { for (int i = 0; i < 6; i++) if (amounts[i] != null) amounts[i].method_1852(Integer.toString(draft[i])); } finally { editing = false; } refresh(); }
    /**
     * floorMod wraps around both ends. With 3 members, index 0 and direction -1 gives index 2. If
     * the selected id is missing, current stays 0. Changing member drops the draft and allocate
     * mode.
     */
    private void cycle(int direction) {
        if (busy || data().team().isEmpty()) return;
        int current = 0;
        for (int i = 0; i < data().team().size(); i++) if (data().team().get(i).id().equals(selected)) current = i;
        selected = data().team().get(Math.floorMod(current + direction, data().team().size())).id();
        Arrays.fill(draft, 0); allocating = false; layout();
    }
    /**
     * busy and sentRevision are set before sending, and refresh() disables the controls at once.
     * The draft goes out only for ASSIGN; other operations send six zeros.
     */
    private void request(EvBankPayloads.Operation op) {
        if (!ready()) return;
        busy = true; sentRevision = data().bank().revision(); refresh();
        ClientPlayNetworking.send(new EvBankPayloads.Action(field_2797.field_7763, field_2797.session(), sentRevision, selected, op, Arrays.stream(op == EvBankPayloads.Operation.ASSIGN ? draft : new int[6]).boxed().toList()));
    }

    /**
     * All widgets, controls and field slots are dropped and recreated from current state. Each tab
     * button is enabled only while the other tab is shown. The upgrades tab returns early, so no
     * EV controls or fields exist then.
     */
    private void layout() {
        method_37067(); controls.clear(); Arrays.fill(amounts, null);
        field_2797.showUpgrades = upgrading;
        button(110, 64, 116, 18, t("tab_evs"), () -> { upgrading = false; layout(); }, 0, upgrading && !busy);
        button(234, 64, 116, 18, t("tab_upgrades"), () -> { upgrading = true; layout(); }, 0, !upgrading && !busy);
        if (upgrading) return;
        button(164, 147, 20, 24, class_2561.method_43470("<"), () -> cycle(-1), 1, data().team().size() > 1 && !busy);
        button(278, 147, 20, 24, class_2561.method_43470(">"), () -> cycle(1), 2, data().team().size() > 1 && !busy);
        button(44, 232, 178, 20, t("store"), () -> request(EvBankPayloads.Operation.STORE), 7, ready());
        button(238, 232, 180, 20, t("allocate"), () -> { allocating = !allocating; Arrays.fill(draft, 0); layout(); }, 8, ready());
        for (int i = 0; i < 6; i++) {
            // Columns are 62 apart from x=45. refresh() reverses this to find the stat: (x - 45) /
            // 62.
            final int stat = i; int col = 45 + i * 62;
            // method_25442() switches the step from 1 to 10.
            button(col, 294, 16, 18, class_2561.method_43470("−"), () -> change(stat, -(method_25442() ? 10 : 1)), 3, ready() && allocating && draft[i] > 0);
            class_342 amountField = new class_342(field_22793, col + 18, 297, 27, 14, t("amount")) {
                @Override public void method_48579(class_332 ctx, int mx, int my, float delta) {
                    // Unfocused fields show only the centred number
                    if (method_25370()) super.method_48579(ctx, mx, my, delta);
                    else center(ctx, class_2561.method_43470(method_1882()), method_46426() + method_25368() / 2, method_46427() + 2, ready() && allocating ? WHITE : MUTED);
                }
            };
            amountField.method_1880(3); amountField.method_1858(false);
            // Only up to three digits pass the filter, so the responder's parseInt sees digits
            // only, or an empty string, which counts as 0.
            amountField.method_1890(s -> s.matches("[0-9]{0,3}"));
            amountField.method_1852(Integer.toString(draft[i]));
            amountField.method_1888(ready() && allocating);
            amountField.method_1868(WHITE); amountField.method_1860(MUTED);
            // The typed number is capped the same way clampDraft does it. For example, typing 300
            // with a cap of 252 stores 252, and because that differs from 300, all fields are
            // rewritten with the stored values.
            amountField.method_1863(s -> {
                if (editing) return;
                int n = s.isEmpty() ? 0 : Integer.parseInt(s);
                draft[stat] = 0; draft[stat] = Math.min(n, maximum(stat));
                if (draft[stat] != n) updateFields();
                refresh();
            });
            amounts[i] = amountField; method_37063(amountField);
            // The plus button sits at col + 46, and (62i + 46) / 62 still yields i in refresh().
            button(col + 46, 294, 16, 18, class_2561.method_43470("+"), () -> change(stat, method_25442() ? 10 : 1), 4, ready() && allocating && maximum(i) > 0);
        }
        button(260, 328, 70, 20, t("reset"), () -> { Arrays.fill(draft, 0); updateFields(); }, 5, ready() && allocating);
        // Confirm also needs a positive draft total, so an all-zero assignment cannot be sent.
        button(336, 328, 82, 20, t("confirm"), () -> request(EvBankPayloads.Operation.ASSIGN), 6, ready() && allocating && Arrays.stream(draft).sum() > 0);
        refresh();
    }

    /**
     * Runs on every frame and after each edit. Kinds 7 and 8 call member().evs() only after
     * ready() has passed, and ready() requires a member.
     */
    private void refresh() {
        for (BankButton b : controls) {
            int kind = b.kind;
            if (kind == 3) { int i = (b.method_46426() - 45) / 62; b.field_22763 = ready() && allocating && draft[i] > 0; }
            if (kind == 4) { int i = (b.method_46426() - 45) / 62; b.field_22763 = ready() && allocating && maximum(i) > 0; }
            if (kind == 5) b.field_22763 = ready() && allocating;
            if (kind == 6) b.field_22763 = ready() && allocating && Arrays.stream(draft).sum() > 0;
            // Store is enabled only when EvBankRules.store would move a positive total from the
            // member into the bank.
            if (kind == 7) b.field_22763 = ready() && EvBankRules.store(data().bank().evs(), member().evs()).moved().total() > 0;
            // Allocate needs EVs in the bank and a member still below TOTAL_LIMIT.
            if (kind == 8) b.field_22763 = ready() && data().bank().evs().total() > 0 && member().evs().total() < EvBankRules.TOTAL_LIMIT;
            if (kind == 1 || kind == 2) b.field_22763 = data().team().size() > 1 && !busy;
        }
        for (class_342 field : amounts) if (field != null) field.method_1888(ready() && allocating);
    }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // begin() runs before drawContents, whose bar() calls feed EvBankInterfaceBars.add;
        // drawBars follows the contents.
        EvBankInterfaceBars.begin();
        visual.method_57379(MelriBex.EV_BANK_DATA, data().bank());
        class_1268 hand = field_2797.hand();
        // Without a player the open progress is taken as 1.
        float open = field_22787.field_1724 == null ? 1f : EvBankClient.open(field_22787.field_1724, hand, delta);
        EvBankHeldRenderer.draw(ctx, visual, open, delta, true);
        // Until the UI is ready, only the held item is drawn, and mouse press and drag are refused
        // as well.
        if (!EvBankClient.uiReady()) return;
        EvBankHeldRenderer.Metrics m = EvBankHeldRenderer.metrics();
        // Mouse position in panel units. For example, mx 300 with left 100 and scale 2 gives px
        // 100.
        int px = (int) ((mx - m.left()) / m.scale()), py = (int) ((my - m.top()) / m.scale());
        ctx.method_51448().method_22903();
        try {
            ctx.method_51448().method_22904(m.left(), m.top(), 0);
            ctx.method_51448().method_22905((float) m.scale(), (float) m.scale(), 1f);
            // The offsets are reset again each frame, and the enabled flags are refreshed before
            // anything reads them.
            this.field_2800 = 0; this.field_2776 = 0; refresh(); drawContents(ctx, px, py);
            EvBankHeldRenderer.drawBars(ctx, delta);
            super.method_25394(ctx, px, py, delta); method_2380(ctx, px, py);
        } finally { ctx.method_51448().method_22909(); }
    }

    private void label(class_332 ctx, class_2561 text, int x, int y, int color) { ctx.method_51439(field_22793, text, x, y, color, false); }
    private void center(class_332 ctx, class_2561 text, int x, int y, int color) { label(ctx, text, x - field_22793.method_27525(text) / 2, y, color); }
    private void trim(class_332 ctx, class_2561 text, int x, int y, int w, int color) {
        String s = text.getString();
        // Text wider than w is cut to w - 8 pixels and gets an ellipsis.
        if (field_22793.method_1727(s) > w) s = field_22793.method_27523(s, w - 8) + "…";
        label(ctx, class_2561.method_43470(s), x, y, color);
    }
    private void centerTrim(class_332 ctx, class_2561 text, int x, int y, int w, int color) {
        String s = text.getString();
        if (field_22793.method_1727(s) > w) s = field_22793.method_27523(s, w - 8) + "…";
        center(ctx, class_2561.method_43470(s), x, y, color);
    }
    // Nine-slice draw of a square texture with fixed-size corners
    private static void nativePanel(class_332 ctx, String name, int x, int y, int w, int h, int size, int corner, float r, float g, float b) {
        RenderSystem.enableBlend(); RenderSystem.setShaderColor(r, g, b, 1f);
        class_2960 id = MelriBex.id("textures/gui/ev_bank/bedrock/" + name + ".png");
        // Edges are limited to half the shorter side. For example, w 6 with corner 4 gives edge 3,
        // so dx is {0,3,3,6} and the zero-width middle column is skipped by the check below.
        // Source UVs still use the full corner.
        int edge = Math.min(corner, Math.min(w, h) / 2);
        int[] dx = {0, edge, w - edge, w}, dy = {0, edge, h - edge, h}, uv = {0, corner, size - corner, size};
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++)
            if (dx[col + 1] > dx[col] && dy[row + 1] > dy[row])
                ctx.method_25293(id, x + dx[col], y + dy[row], dx[col + 1] - dx[col], dy[row + 1] - dy[row], uv[col], uv[row], uv[col + 1] - uv[col], uv[row + 1] - uv[row], size, size);
        // The tint is reset so it does not carry into later draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
    private static void panel(class_332 ctx, int x, int y, int w, int h) { nativePanel(ctx, "greyborder", x, y, w, h, 16, 4, 1f, 1f, 1f); }
    private static void red(class_332 ctx, int x, int y, int w, int h) {
        // One texel at (8,8) of the border texture is first stretched over the whole rectangle as
        // an opaque base, then the red-tinted dialog panel is drawn on top.
        ctx.method_25293(MelriBex.id("textures/gui/ev_bank/bedrock/greyborder.png"), x, y, w, h, 8, 8, 1, 1, 16, 16);
        nativePanel(ctx, "dialog_background_opaque", x, y, w, h, 16, 4, 0.85f, 0.22f, 0.29f);
    }
    /**
     * Panel coordinates are turned into screen coordinates; the far edge is rounded up so partly
     * covered pixels stay inside the clip.
     */
    private static void scissor(class_332 ctx, int x, int y, int w, int h) {
        EvBankHeldRenderer.Metrics m = EvBankHeldRenderer.metrics();
        ctx.method_44379((int)(m.left() + x * m.scale()), (int)(m.top() + y * m.scale()),
                (int)Math.ceil(m.left() + (x + w) * m.scale()), (int)Math.ceil(m.top() + (y + h) * m.scale()));
    }
    private static void bar(class_332 ctx, int x, int y, int w, int h, int value, int total, int rgb) {
        EvBankInterfaceBars.add(x, y, w, h, value, total, rgb);
    }
    private void icon(class_332 ctx, int stat, int x, int y) {
        // The stat's vitamin item is looked up in the item registry under the cobblemon namespace,
        // in VITAMINS order.
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", VITAMINS[stat]));
        ctx.method_51448().method_22903();
        try { ctx.method_51448().method_46416(x, y, 0); ctx.method_51448().method_22905(0.75f, 0.75f, 1f); ctx.method_51427(new class_1799(item), 0, 0); }
        finally { ctx.method_51448().method_22909(); }
    }
    private void statHeading(class_332 ctx, int stat, int x, int y, int width) {
        String text = t("stat_short." + STAT_KEYS[stat]).getString();
        // Centres icon plus text as one group, with 15 units for the icon and its gap. For
        // example, width 62 and text 20 gives left = x + 13.
        int left = x + (width - 15 - field_22793.method_1727(text)) / 2;
        icon(ctx, stat, left, y);
        label(ctx, class_2561.method_43470(text), left + 15, y + 2, EvBankColors.stat(stat));
    }
    // Fills an octagon with a single texel of the border texture
    private static void screenBackground(class_332 ctx) {
        ctx.method_51452();
        RenderSystem.enableBlend(); RenderSystem.setShaderColor(1f,1f,1f,1f); RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, MelriBex.id("textures/gui/ev_bank/bedrock/greyborder.png"));
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27381, class_290.field_1585);
        // Octagon corners are cut 16.5 units off the 33 to 429 by 33 to 363 rectangle.
        float[][] points = {{49.5f,33},{412.5f,33},{429,49.5f},{429,346.5f},{412.5f,363},{49.5f,363},{33,346.5f},{33,49.5f}};
        for (float[] point : points)
            buffer.method_22918(ctx.method_51448().method_23760().method_23761(), point[0], point[1], 0)
                    .method_22913(17f / 32f, 17f / 32f);
        // Culling is switched off for the draw and switched back on only if it was on before.
        boolean culling = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        RenderSystem.disableCull();
        try { class_286.method_43433(buffer.method_60800()); }
        finally { if (culling) RenderSystem.enableCull(); }
    }
    private void ball(class_332 ctx, int x, int y) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "poke_ball"));
        ctx.method_51427(new class_1799(item), x, y);
    }
    /**
     * An empty stack is returned unless the member's party slot still holds a Pokémon with the
     * same UUID.
     */
    public class_1799 selectedBall() {
        EvBankPayloads.Member selected = member();
        if (selected == null) return class_1799.field_8037;
        Pokemon pokemon = CobblemonClient.INSTANCE.getStorage().getParty().get(selected.slot());
        return pokemon != null && pokemon.getUuid().equals(selected.id()) ? pokemon.getCaughtBall().stack(1) : class_1799.field_8037;
    }
    private void drawContents(class_332 ctx, int mx, int my) {
        screenBackground(ctx);
        red(ctx, 123, 35, 216, 25); ball(ctx, 128, 40); ball(ctx, 318, 40);
        center(ctx, class_2561.method_43471("item.cobblemon_oak_package.poke_ev_bank"), 231, 44, WHITE);
        if (upgrading) { drawUpgrades(ctx); return; }

        panel(ctx, 44, 92, 112, 133); panel(ctx, 306, 92, 112, 133); panel(ctx, 162, 92, 138, 133);
        red(ctx, 44, 92, 112, 22); red(ctx, 306, 92, 112, 22); center(ctx, t("stored_title"), 100, 99, WHITE); center(ctx, t("pokemon_title"), 362, 99, WHITE);
        red(ctx, 163, 93, 136, 16);
        nativePanel(ctx, "background_panel", 174, 212, 114, 13, 16, 3, 1f, 1f, 1f);
        ctx.method_51427(selectedBall(), 223, 90);

        EvBankPayloads.Member member = member();
        for (int i = 0; i < 6; i++) {
            int y = 118 + i * 15;
            int color = EvBankColors.stat(i);
            icon(ctx, i, 49, y - 2);
            trim(ctx, t("stat_short." + STAT_KEYS[i]), 64, y, 49, color);
            // Right-aligned so the numbers end at x=150.
            String value = Integer.toString(data().bank().evs().get(i));
            label(ctx, class_2561.method_43470(value), 150 - field_22793.method_1727(value), y, WHITE);

            icon(ctx, i, 311, y - 2);
            trim(ctx, t("stat_short." + STAT_KEYS[i]), 326, y, 37, color);
            int current = member == null ? 0 : member.evs().get(i);
            String numbers = current + "/252";
            label(ctx, class_2561.method_43470(numbers), 413 - field_22793.method_1727(numbers), y, WHITE);
            // The bar is scaled against STAT_LIMIT, while the label above uses a literal 252.
            bar(ctx, 326, y + 10, 86, 5, current, EvBankRules.STAT_LIMIT, color);
        }
        center(ctx, class_2561.method_43470(data().bank().evs().total() + " / 15120"), 100, 214, MUTED);
        if (member == null) center(ctx, t("no_pokemon"), 231, 145, MUTED);
        else {
            panel(ctx, 185, 109, 92, 78);
            ctx.method_25293(class_2960.method_60655("cobblemon", "textures/gui/summary/portrait_background.png"), 188, 112, 86, 72, 0, 0, 66, 66, 66, 66);
            portrait(ctx, member, 188, 112);
            centerTrim(ctx, name(member), 231, 190, 114, WHITE);
            center(ctx, t("level", member.level()), 231, 201, MUTED);
            // One-based position of the member in the team list.
            String number = (data().team().indexOf(member) + 1) + " / " + data().team().size();
            center(ctx, class_2561.method_43470(number), 231, 214, 0xFF292B33);
        }
        center(ctx, class_2561.method_43470((member == null ? 0 : member.evs().total()) + " / 510"), 362, 214, MUTED);

        panel(ctx, 44, 261, 374, 89);
        label(ctx, t("distribution"), 49, 265, WHITE);
        for (int i = 0; i < 6; i++) { int x = 45 + i * 62; statHeading(ctx, i, x, 278, 62); panel(ctx, x + 16, 294, 30, 18); }
        int allocated = Arrays.stream(draft).sum();
        bar(ctx, 49, 331, 117, 13, allocated, EvBankRules.TOTAL_LIMIT, 0xFF84D397);
        label(ctx, class_2561.method_43470(allocated + "/510"), 174, 333, WHITE);
        // During battle the battle error replaces any status. A key containing "error" is drawn
        // red; any other key is drawn green.
        String message = data().battle() ? "oak.bank.error.battle" : status;
        if (!message.isEmpty()) center(ctx, class_2561.method_43471(message), 231, 351, message.contains("error") ? 0xFFFFACAA : 0xFFA7E3BC);
    }

    private void drawUpgrades(class_332 ctx) {
        panel(ctx, 44, 94, 374, 111); red(ctx, 44, 94, 374, 22); center(ctx, t("upgrade_title"), 231, 101, WHITE);
        panel(ctx, 59, 124, 78, 72);
        ctx.method_51448().method_22903();
        try { ctx.method_51448().method_46416(74, 130, 0); ctx.method_51448().method_22905(3, 3, 1); ctx.method_51427(visual, 0, 0); }
        finally { ctx.method_51448().method_22909(); }
        center(ctx, class_2561.method_43470(data().bank().evs().total() + " / 15120"), 98, 184, MUTED);
        center(ctx, t("upgrade_slots"), 228, 126, WHITE);
        // Draws the frames and numbers for the three cartridge slots, 24 apart.
        for (int i = 0; i < 3; i++) { center(ctx, class_2561.method_43470(Integer.toString(i + 1)), 204 + i * 24, 141, MUTED); slot(ctx, 195 + i * 24, 153); }
        // Counts the filled handler slots 0 to 2 and notes whether any of them holds
        // EV_BATTLE_CARTRIDGE.
        int installed = 0; boolean combatBonus = false;
        for (int i = 0; i < 3; i++) {
            class_1799 stack = field_2797.method_7611(i).method_7677();
            if (!stack.method_7960()) installed++;
            if (stack.method_31574(MelriBex.EV_BATTLE_CARTRIDGE)) combatBonus = true;
        }
        center(ctx, t("upgrade_installed", installed), 228, 179, WHITE);
        int line = 130;
        // Bonus text is wrapped to 119 units, one line per 12.
        for (class_5481 text : field_22793.method_1728(t("cartridge.bonus"), 119)) { ctx.method_51430(field_22793, text, 285, line, MUTED, false); line += 12; }

        panel(ctx, 44, 217, 88, 105); red(ctx, 44, 217, 88, 18); center(ctx, t("stored_title"), 88, 222, WHITE);
        for (int i = 0; i < 6; i++) { int yy = 241 + i * 12; icon(ctx, i, 49, yy - 2); String n = Integer.toString(data().bank().evs().get(i)); label(ctx, t("stat_short." + STAT_KEYS[i]), 64, yy, EvBankColors.stat(i)); label(ctx, class_2561.method_43470(n), 126 - field_22793.method_1727(n), yy, WHITE); }
        panel(ctx, 136, 217, 190, 105); red(ctx, 136, 217, 190, 18); center(ctx, t("inventory"), 231, 222, WHITE);
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) slot(ctx, 149 + col * 18, 239 + row * 18);
        for (int col = 0; col < 9; col++) slot(ctx, 149 + col * 18, 297);
        panel(ctx, 330, 217, 88, 105);
        center(ctx, class_2561.method_43470(installed + " / 3"), 374, 241, WHITE);
        int yy = 264;
        for (class_5481 text : field_22793.method_1728(t(combatBonus ? "cartridge.active" : "cartridge.inactive"), 72)) {
            ctx.method_51430(field_22793, text, 338, yy, combatBonus ? 0xFFA4DFAA : MUTED, false); yy += 12;
        }
        center(ctx, t("upgrade_hint"), 231, 338, MUTED);
    }
    private static void slot(class_332 ctx, int x, int y) { nativePanel(ctx, "greyborder", x, y, 18, 18, 16, 3, 1.35f, 1.35f, 1.35f); }
    /**
     * Nothing is drawn if the member is no longer in the client party. The fit is measured once
     * per id and aspects, then the model is clipped to the 86 by 72 box.
     */
    private void portrait(class_332 ctx, EvBankPayloads.Member member, int x, int y) {
        Pokemon pokemon = CobblemonClient.INSTANCE.getStorage().getParty().getSlots().stream().filter(p -> p != null && p.getUuid().equals(member.id())).findFirst().orElse(null);
        if (pokemon == null) return;
        FloatingState state = portraits.computeIfAbsent(member.id(), key -> new FloatingState());
        state.setCurrentAspects(pokemon.getAspects());
        // Animation age follows the player's tick counter.
        state.updateAge(field_22787.field_1724.field_6012);
        EvBankPortraitFit fit = portraitSizes.computeIfAbsent(member.id() + ":" + pokemon.getAspects(), key -> EvBankPortraitFit.measure(pokemon, state));
        float scale = fit.scale(); ctx.method_51452(); scissor(ctx, x, y, 86, 72);
        ctx.method_51448().method_22903();
        try {
            // Moves the measured centre onto the box centre (x+43, y+36). For example, a centerX
            // of 10 at scale 2 shifts the model 20 units left of x+43.
            ctx.method_51448().method_46416(x + 43 - fit.centerX() * scale, y + 36 - fit.centerY() * scale, 30);
            RenderablePokemon renderable = new RenderablePokemon(pokemon.getSpecies(), pokemon.getAspects(), pokemon.heldItem());
            PokemonGuiUtilsKt.drawProfilePokemon(renderable, ctx.method_51448(), EvBankPortraitFit.rotation(), PoseType.PROFILE,
                    state, field_22787.method_60646().method_60637(false), scale, ProfileTransformType.SUMMARY, false,
                    1f, 1f, 1f, 1f, 0f, 0f, 15);
        } finally { ctx.method_51448().method_22909(); ctx.method_51452(); ctx.method_44380(); }
    }

    private boolean inputReady() { return EvBankClient.uiReady(); }
    // Mouse input is mapped into the scaled panel space
    private double localX(double x) { EvBankHeldRenderer.Metrics m = EvBankHeldRenderer.metrics(); return (x - m.left()) / m.scale(); }
    private double localY(double y) { EvBankHeldRenderer.Metrics m = EvBankHeldRenderer.metrics(); return (y - m.top()) / m.scale(); }
    /**
     * Presses are dropped until the UI is ready, while releases are always forwarded in panel
     * space.
     */
    @Override public boolean method_25402(double mx, double my, int button) { return inputReady() && super.method_25402(localX(mx), localY(my), button); }
    @Override public boolean method_25406(double mx, double my, int button) { return super.method_25406(localX(mx), localY(my), button); }
    @Override public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        EvBankHeldRenderer.Metrics m = EvBankHeldRenderer.metrics();
        // Drag deltas are divided by the scale as well, so movement matches panel units.
        return inputReady() && super.method_25403(localX(mx), localY(my), button, dx / m.scale(), dy / m.scale());
    }

    @Environment(EnvType.CLIENT) private static final class BankButton extends class_4185 {
        // 0 tab, 1/2 previous/next arrow, 3/4 minus/plus, 5 reset, 6 confirm, 7 store, 8 allocate
        final int kind;
        /**
         * kind selects both the texture path and the enabled rule applied in refresh().
         */
        BankButton(int x, int y, int w, int h, class_2561 text, Runnable action, int kind) {
            super(x, y, w, h, text, b -> action.run(), field_40754); this.kind = kind;
        }
        @Override public void method_25354(class_1144 manager) { GuiSounds.click(manager, true); }
        @Override protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            if (kind == 1 || kind == 2) {
                // The arrow texture is 14 by 28; its lower half (v 14) is used when the button is
                // enabled and hovered or focused.
                int v = field_22763 && (method_49606() || method_25370()) ? 14 : 0;
                class_2960 id = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_arrow_" + (kind == 1 ? "previous" : "next") + ".png");
                ctx.method_25290(id, method_46426() + 3, method_46427() + 5, 0, v, 14, 14, 14, 28);
                return;
            }
            // Rows of the 96 by 63 button texture: 0 normal, 21 hovered or focused, 42 disabled.
            int v = !field_22763 ? 42 : method_49606() || method_25370() ? 21 : 0;
            class_2960 id = class_2960.method_60655("cobblemon", "textures/gui/dialogue/dialogue_button.png");
            RenderSystem.enableBlend();
            if (kind == 6 && field_22763) RenderSystem.setShaderColor(0.65f, 1f, 0.65f, 1f);
            // The shown tab's button is the disabled one, so this tint marks the current tab.
            if (kind == 0 && !field_22763) RenderSystem.setShaderColor(1f, 0.55f, 0.60f, 1f);
            int[] dx = {0, 2, field_22758 - 2, field_22758}, dy = {0, 2, field_22759 - 2, field_22759};
            int[] sx = {0, 2, 94, 96}, sy = {v, v + 2, v + 19, v + 21};
            // Nine-slice with 2-unit borders, stretching the 92-wide middle of the source to the
            // button size.
            for (int r = 0; r < 3; r++) for (int col = 0; col < 3; col++) ctx.method_25293(id, method_46426() + dx[col], method_46427() + dy[r], dx[col + 1] - dx[col], dy[r + 1] - dy[r], sx[col], sy[r], sx[col + 1] - sx[col], sy[r + 1] - sy[r], 96, 63);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            class_327 font = class_310.method_1551().field_1772; String label = method_25369().getString();
            // Over-long labels are cut to width - 6 without an ellipsis.
            if (font.method_1727(label) > field_22758 - 6) label = font.method_27523(label, field_22758 - 6);
            int labelX = method_46426() + (field_22758 - font.method_1727(label)) / 2;
            // Tabs keep white text when disabled; other disabled buttons use MUTED.
            ctx.method_51433(font, label, labelX, method_46427() + (field_22759 - font.field_2000) / 2, field_22763 || kind == 0 ? WHITE : MUTED, false);
        }
    }
}
