/*
 * Runs the screen for opening an Oak parcel and spending its point budget. It first plays an
 * OpeningAnimation with timed sounds, then shows a paged, category-filtered grid of offers, a
 * variant picker for offers with several variants, and a confirmation page. Everything is drawn in
 * a fixed layout space scaled into the window. The flags opened, confirming and submitted, plus
 * variantEntry, select which view layout() builds and contents() draws, and every state change
 * calls layout() to rebuild the widgets. Confirming sends the cart's choices to the server;
 * closing without a finish() call sends a Cancel for the session.
 */
package dev.melribex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melribex.MelriBex;
import dev.melribex.data.CartRules;
import dev.melribex.network.OakPayloads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class PackageScreen extends class_437 {
	/**
	 * Fixed cycle order for the filter button; categories absent from the payload are dropped from
	 * it, except all.
	 */
	private static final List<String> ORDER = List.of("all", "pokeballs", "healing", "training", "equipment", "resources", "cards");
	private final OakPayloads.Open payload;
	private final CartModel cart;
	private final OpeningAnimation animation;
	private final List<String> categories;
	/**
	 * Entries shown under the current category; page goes back to 0 whenever this changes.
	 */
	private List<OakPayloads.Entry> filteredEntries;
	private String category;
	private int page;
	private int variantPage;
	private OakPayloads.Entry variantEntry;
	/**
	 * Series offers in the cart, captured when the confirmation page opens and listed there.
	 */
	private List<OakPayloads.Entry> selectedSeries = List.of();
	private boolean confirming;
	private boolean submitted;
	private boolean finished;
	private boolean opened;
	/**
	 * Index of the next sound cue in method_25393; each cue plays once.
	 */
	private int soundStage;
	/**
	 * Layout-to-screen transform written by metrics(): a screen coordinate is the offset plus the
	 * layout coordinate times scale.
	 */
	private double scale = 1;
	private double offsetX;
	private double offsetY;
	/**
	 * Hover state is cleared each frame in method_25394, then set by contents() for the offer or
	 * variant under the cursor and read for the tooltip.
	 */
	private class_1799 hoverStack;
	private OakPayloads.Entry hoverEntry;
	private OakPayloads.Variant hoverVariant;

	public PackageScreen(OakPayloads.Open payload) {
		super(class_2561.method_43471("item.cobblemon_oak_package." + kindKey(payload)));
		this.payload = payload;
		this.cart = new CartModel(payload);
		this.animation = new OpeningAnimation(payload.animationMs());
		HashSet<String> present = new HashSet<>();
		payload.entries().forEach(entry -> present.add(entry.category()));
		// Keeps ORDER's sequence, so a payload with only healing and cards offers yields all,
		// healing, cards.
		this.categories = ORDER.stream().filter(category -> category.equals("all") || present.contains(category)).toList();
		this.category = "all";
		this.filteredEntries = payload.entries();
	}

	private static String kindKey(OakPayloads.Open payload) {
		return switch (payload.kind()) {
			case STARTER -> "professor_oak_package";
			case BLUE -> "blue_oak_package";
			case YELLOW -> "yellow_oak_package";
		};
	}

	public UUID session() {
		return payload.session();
	}

	/**
	 * Set when the server reports a result, so closing the screen afterwards sends no Cancel.
	 */
	public void finish() {
		finished = true;
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Draws nothing; method_25394 fills the whole screen with its own tint instead.
	 */
	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}

	@Override
	protected void method_25426() {
		layout();
	}

	private class_2561 t(String key, Object... args) {
		return class_2561.method_43469("oak.gui." + key, args);
	}

	// Fits the 540x360 layout into the framebuffer at the largest whole pixel scale.
	private void metrics() {
		double guiScale = field_22787.method_22683().method_4495();
		// Floored to a whole number of framebuffer pixels per layout unit, with a minimum of 1.
		// With a 540x360 layout, a 1920x1080 framebuffer gives min(3.55, 3) = 3. At a GUI scale of
		// 2, scale becomes 1.5 and offsetX becomes floor((1920 - 1620) / 2) / 2 = 75.
		int physical = Math.max(1, (int) Math.floor(Math.min(field_22787.method_22683().method_4489() / (double) ParcelRenderer.WIDTH, field_22787.method_22683().method_4506() / (double) ParcelRenderer.HEIGHT)));
		scale = physical / guiScale;
		offsetX = Math.floor((field_22787.method_22683().method_4489() - ParcelRenderer.WIDTH * physical) / 2.0) / guiScale;
		offsetY = Math.floor((field_22787.method_22683().method_4506() - ParcelRenderer.HEIGHT * physical) / 2.0) / guiScale;
	}

	private PaperButton button(int x, int y, int w, int h, class_2561 text, Runnable action) {
		return method_37063(new PaperButton(x, y, w, h, text, action));
	}

	/**
	 * Clears every widget and rebuilds only those of the current view; each button action ends by
	 * calling this again, so widgets from different views never mix.
	 */
	private void layout() {
		method_37067();
		metrics();
		// Before opening, only the parcel itself is clickable; once the animation starts no
		// widgets exist until method_25393 sets opened.
		if (!opened) {
			if (!animation.started()) {
				method_37063(new PaperButton(ParcelRenderer.X, ParcelRenderer.Y, ParcelRenderer.W, ParcelRenderer.H, t("open"), () -> { animation.start(class_156.method_658()); layout(); }, true));
			}
			return;
		}
		// After submitting, no widgets are added, so the choices cannot be sent twice.
		if (submitted) {
			return;
		}
		if (confirming) {
			button(108, 238, 145, 20, t("back"), () -> { confirming = false; layout(); });
			button(283, 238, 145, 20, t("confirm_final"), () -> {
				// submitted is set and the widgets are cleared before anything is sent, so a
				// second click has nothing to hit.
				submitted = true;
				layout();
				List<CartRules.Choice> choices = cart.choices();
				int offset = 0;
				// Send choices in batches of 32 when the server accepts partial confirms.
				if (ClientPlayNetworking.canSend(OakPayloads.ConfirmPart.ID)) {
					int batch = OakPayloads.CONFIRM_PART_CHOICES;
					// Only a remainder strictly larger than a batch is split off, so the Confirm
					// always carries the rest. With a batch of 32, 70 choices go out as two
					// ConfirmParts of 32 and a Confirm of 6, and exactly 64 go out as one
					// ConfirmPart and a Confirm of 32. Without ConfirmPart support, every choice
					// goes in the single Confirm.
					for (; choices.size() - offset > batch; offset += batch) {
						ClientPlayNetworking.send(new OakPayloads.ConfirmPart(payload.session(), choices.subList(offset, offset + batch)));
					}
				}
				ClientPlayNetworking.send(new OakPayloads.Confirm(payload.session(), choices.subList(offset, choices.size())));
			});
			return;
		}
		if (variantEntry != null) {
			// Series offers list three named rows per page; other offers show a 5 by 3 grid of
			// item buttons, fifteen per page.
			if (series(variantEntry)) {
				int start = variantPage * 3;
				for (int i = start; i < Math.min(start + 3, variantEntry.variants().size()); i++) {
					OakPayloads.Variant variant = variantEntry.variants().get(i);
					button(104, 123 + (i - start) * 31, 332, 26, seriesName(variant), () -> { cart.choose(variantEntry, variant.id()); variantEntry = null; layout(); });
				}
				button(104, 238, 88, 18, t("back"), () -> { variantEntry = null; layout(); });
				if (start > 0) button(365, 238, 28, 18, t("previous"), () -> { variantPage--; layout(); });
				if (start + 3 < variantEntry.variants().size()) button(400, 238, 28, 18, t("next"), () -> { variantPage++; layout(); });
				return;
			}
			int start = variantPage * 15;
			for (int i = start; i < Math.min(start + 15, variantEntry.variants().size()); i++) {
				OakPayloads.Variant variant = variantEntry.variants().get(i);
				// Slot 7 on a page sits at column 2, row 1, which is x = 104 + 136 = 240 and y =
				// 123 + 33 = 156; contents() draws the icons with the same arithmetic.
				int slot = i - start;
				method_37063(new PaperButton(104 + slot % 5 * 68, 123 + slot / 5 * 33, 39, 29, variant.stacks().getFirst().method_7964(), () -> {
					cart.choose(variantEntry, variant.id());
					variantEntry = null;
					layout();
				}, true));
			}
			button(104, 238, 88, 18, t("back"), () -> { variantEntry = null; layout(); });
			if (variantPage > 0) button(365, 238, 28, 18, t("previous"), () -> { variantPage--; layout(); });
			if (start + 15 < variantEntry.variants().size()) button(400, 238, 28, 18, t("next"), () -> { variantPage++; layout(); });
			return;
		}
		button(317, 30, 190, 20, t("filter", class_2561.method_43471("oak.category." + category)), () -> {
			// Cycles with wraparound; the page resets because the new filter may have fewer pages.
			category = categories.get((categories.indexOf(category) + 1) % categories.size());
			filteredEntries = category.equals("all") ? payload.entries() : payload.entries().stream().filter(entry -> entry.category().equals(category)).toList();
			page = 0;
			layout();
		});
		List<OakPayloads.Entry> visible = visible();
		for (int i = 0; i < visible.size(); i++) {
			OakPayloads.Entry entry = visible.get(i);
			// Offers sit in a 3-column grid of 118 by 40 cells, at the same positions contents()
			// draws them.
			PaperButton b = method_37063(new PaperButton(96 + i % 3 * 118, 119 + i / 3 * 40, 112, 37, OfferRenderer.name(entry, chosenVariant(entry)).method_27661().method_10852(t("cost", entry.cost())), () -> {
				// A click removes an offer that is already selected. Otherwise it opens the picker
				// at its first page when there are several variants, or adds the only variant
				// directly.
				if (cart.selected(entry.id())) {
					cart.remove(entry.id());
				} else if (entry.variants().size() > 1) {
					variantEntry = entry;
					variantPage = 0;
				} else {
					cart.choose(entry, entry.variants().getFirst().id());
				}
				layout();
			}, true));
			// The button is enabled only while the cart reports the offer as affordable.
			b.field_22763 = cart.affordable(entry);
		}
		if (page > 0) button(96, 246, 24, 14, t("previous"), () -> { page--; layout(); });
		if (page + 1 < pageCount()) button(420, 246, 24, 14, t("next"), () -> { page++; layout(); });
		PaperButton confirm = button(278, 327, 166, 20, t("confirm"), () -> {
			selectedSeries = cart.selectedEntries().stream().filter(PackageScreen::series).toList();
			confirming = true;
			layout();
		});
		// Confirming is only enabled when the cart is not empty.
		confirm.field_22763 = !cart.empty();
		button(96, 327, 166, 20, t("close"), this::method_25419);
	}

	private int pageCount() {
		// Integer division makes an empty list still report one page: 0 entries give 1 + (-1) / 9
		// = 1, 9 give 1 and 10 give 2.
		return 1 + (filteredEntries.size() - 1) / 9;
	}

	private List<OakPayloads.Entry> visible() {
		int start = page * 9;
		// The last page is cut short: with 20 entries, page 2 starts at 18 and takes min(9, 2) =
		// 2.
		return filteredEntries.subList(start, start + Math.min(9, filteredEntries.size() - start));
	}

	private static boolean series(OakPayloads.Entry entry) {
		// An entry with no variants also counts as a series, since allMatch is true on an empty
		// stream.
		return entry.variants().stream().allMatch(variant -> variant.id().startsWith("rct:"));
	}

	private static class_2561 seriesName(OakPayloads.Variant variant) {
		// Drops the four-character rct: prefix and uses the remaining id as fallback text when no
		// translation exists.
		String id = variant.id().substring(4);
		return class_2561.method_48321("series.rctmod." + id + ".title", id);
	}

	private OakPayloads.Variant chosenVariant(OakPayloads.Entry e) {
		// Falls back to the first variant when the cart holds no choice for the entry, so
		// unselected offers show their first variant.
		return e.variants().stream().filter(v -> v.id().equals(cart.variant(e.id()))).findFirst().orElse(e.variants().getFirst());
	}

	@Override
	public void method_25393() {
		long now = class_156.method_658();
		if (animation.started() && !opened) {
			double progress = animation.progress(now);
			double[] cues = {0, 0.18, 0.34, 0.52, 0.78};
			// A loop rather than a single check, so several cues play in one tick if progress
			// jumped past them. Cue 0 plays tape_peel and later cues play paper_rustle, with the
			// first float rising 0.035 per stage from 0.94 to 1.08.
			while (soundStage < cues.length && progress >= cues[soundStage]) {
				field_22787.method_1483().method_4873(class_1109.method_4757(class_3414.method_47908(MelriBex.id(soundStage == 0 ? "tape_peel" : "paper_rustle")), 0.94F + soundStage * 0.035F, 0.27F));
				soundStage++;
			}
			// Setting opened and rebuilding here is what creates the offer view once the animation
			// has finished.
			if (animation.done(now)) {
				opened = true;
				layout();
			}
		}
		// Closes the screen when there is no player or method_5805 reports false for it.
		if (field_22787.field_1724 == null || !field_22787.field_1724.method_5805()) {
			method_25419();
		}
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		ctx.method_25294(0, 0, field_22789, field_22790, 0xA5182019);
		metrics();
		// Cursor converted into layout space for the hover tests and widget drawing; the tooltip
		// keeps the raw mouse position because it is drawn after the transform is popped.
		int mx = (int) ((mouseX - offsetX) / scale);
		int my = (int) ((mouseY - offsetY) / scale);
		hoverStack = null;
		hoverEntry = null;
		hoverVariant = null;
		long now = class_156.method_658();
		ctx.method_51448().method_22903();
		ctx.method_51448().method_22904(offsetX, offsetY, 0);
		ctx.method_51448().method_22905((float) scale, (float) scale, 1);
		ctx.method_51448().method_22903();
		// The inner push limits the animation nudge to the parcel and its contents; the title and
		// texts drawn after the pop stay still.
		ctx.method_51448().method_46416(animation.nudge(now), 0, 0);
		ParcelRenderer.base(ctx);
		// Contents are drawn with the animation's alpha beneath the flaps, which are drawn over
		// them afterwards.
		if (animation.contentAlpha(now) > 0) {
			RenderSystem.setShaderColor(1, 1, 1, animation.contentAlpha(now));
			contents(ctx, mx, my);
			// The shader colour is reset so later drawing is not left translucent.
			RenderSystem.setShaderColor(1, 1, 1, 1);
		}
		ParcelRenderer.flaps(ctx, animation, now, payload.kind());
		ctx.method_51448().method_22909();
		ctx.method_27534(field_22793, field_22785, 270, 7, 0xFFFFE9B4);
		if (!opened) ctx.method_27534(field_22793, t("from_oak"), 270, 32, 0xFFC4C9B0);
		if (opened) {
			ctx.method_25294(97, 30, 203, 54, 0xFF503D29);
			ctx.method_25294(96, 29, 202, 53, 0xFFDFCD9D);
			ParcelRenderer.texture(ctx, "oak_points", 101, 31, 20, 20, 27, 28);
			ctx.method_51439(field_22793, t("points", cart.remaining(), payload.budget()), 129, 37, 0xFF344333, false);
		}
		if (!animation.started()) ctx.method_27534(field_22793, t("click_box"), 270, 326, 0xFFE8E1C7);
		if (opened && !confirming && variantEntry == null) ctx.method_27534(field_22793, t("hint"), 270, 310, 0xFFD4D5B9);
		super.method_25394(ctx, mx, my, delta);
		ctx.method_51448().method_22909();
		if (hoverStack != null && opened && !confirming) {
			List<class_2561> tooltip = new ArrayList<>(class_437.method_25408(field_22787, hoverStack));
			if (hoverVariant != null) for (class_1799 stack : hoverVariant.stacks()) tooltip.add(stack.method_7964().method_27661().method_10852(t("quantity_suffix", stack.method_7947())));
			if (hoverEntry != null) tooltip.add(t("cost", hoverEntry.cost()));
			if (hoverEntry != null && hoverEntry.id().endsWith("random_mega_stone")) tooltip.add(t("random_mega_hint"));
			if (hoverEntry != null && hoverEntry.name().equals("oak.offer.random_relic")) tooltip.add(t("random_relic_hint"));
			// These hints read hoverVariant, which contents() always sets together with
			// hoverEntry.
			if (hoverEntry != null && hoverEntry.id().equals("reward_random_balls")) tooltip.add(t("random_balls_hint", hoverVariant.stacks().getFirst().method_7947()));
			if (hoverEntry != null && hoverEntry.id().equals("reward_random_tm_bundle")) tooltip.add(t("random_tm_bundle_hint", hoverVariant.stacks().getFirst().method_7947(), hoverEntry.cost()));
			if (hoverEntry != null && series(hoverEntry) && cart.selected(hoverEntry.id())) tooltip.add(t("series_selected", seriesName(chosenVariant(hoverEntry))));
			ctx.method_51437(field_22793, tooltip, Optional.empty(), mouseX, mouseY);
		}
	}

	private void contents(class_332 ctx, int mx, int my) {
		if (submitted) {
			ctx.method_27534(field_22793, t("sending"), 270, 177, 0xFFEDE4C3);
			return;
		}
		if (confirming) {
			ctx.method_25294(96, 101, 444, 263, 0xFFEADBBC);
			ctx.method_27534(field_22793, t("confirm_title"), 270, 108, 0xFF4D5035);
			// Points spent are the budget minus what remains; a budget of 100 with 35 remaining
			// shows 65 spent and 35 left.
			ctx.method_51440(field_22793, t("confirm_question", payload.budget() - cart.remaining(), cart.remaining()), 108, 130, 320, 0xFF443827);
			ctx.method_51440(field_22793, t("confirm_loss"), 108, 158, 320, 0xFF725840);
			for (OakPayloads.Entry entry : selectedSeries) {
				ctx.method_51440(field_22793, t("series_selected", seriesName(chosenVariant(entry))), 108, 184, 320, 0xFF34472D);
				ctx.method_51440(field_22793, t("series_reset"), 108, 204, 320, 0xFF725840);
			}
			// The chosen count appears only when no series offer is in the cart.
			if (selectedSeries.isEmpty()) ctx.method_27534(field_22793, t("chosen_count", cart.size()), 270, 218, 0xFF506443);
			return;
		}
		if (variantEntry != null) {
			ctx.method_25294(96, 101, 444, 263, 0xFFDDCCAA);
			ctx.method_27534(field_22793, t(series(variantEntry) ? "series" : "variant"), 270, 106, 0xFF52633C);
			if (series(variantEntry)) {
				ctx.method_51440(field_22793, t("series_reset"), 104, 218, 332, 0xFF725840);
				return;
			}
			int start = variantPage * 15;
			for (int i = start; i < Math.min(start + 15, variantEntry.variants().size()); i++) {
				OakPayloads.Variant v = variantEntry.variants().get(i);
				int slot = i - start;
				int x = 104 + slot % 5 * 68;
				int y = 123 + slot / 5 * 33;
				ctx.method_25294(x, y, x + 39, y + 29, 0xFFC1AD84);
				ctx.method_51427(v.stacks().getFirst(), x + 11, y + 6);
				// Uses the same cell bounds as the grid buttons in layout(), so hover and click
				// areas match.
				if (mx >= x && mx < x + 39 && my >= y && my < y + 29) {
					ctx.method_49601(x, y, 39, 29, 0xFF557644);
					hoverStack = v.stacks().getFirst();
					hoverEntry = variantEntry;
					hoverVariant = v;
				}
			}
			return;
		}
		ctx.method_27534(field_22793, t("choose"), 270, 103, 0xFFF4E6BF);
		List<OakPayloads.Entry> entries = visible();
		for (int i = 0; i < entries.size(); i++) {
			OakPayloads.Entry e = entries.get(i);
			OakPayloads.Variant v = chosenVariant(e);
			int x = 96 + i % 3 * 118;
			int y = 119 + i / 3 * 40;
			boolean hovered = mx >= x && mx < x + 112 && my >= y && my < y + 37;
			OfferRenderer.draw(ctx, field_22793, e, v, x, y, cart.selected(e.id()), cart.affordable(e), hovered);
			if (hovered) { hoverStack = v.stacks().getFirst(); hoverEntry = e; hoverVariant = v; }
		}
		if (entries.isEmpty()) ctx.method_27534(field_22793, t("empty"), 270, 175, 0xFFEEE0BD);
		ctx.method_27534(field_22793, t("page", page + 1, pageCount()), 270, 249, 0xFFEFE1BD);
	}

	@Override
	public boolean method_25402(double x, double y, int button) {
		// Clicks and releases are mapped into layout space before reaching the widgets, which are
		// positioned in layout coordinates.
		return super.method_25402((x - offsetX) / scale, (y - offsetY) / scale, button);
	}

	@Override
	public boolean method_25406(double x, double y, int button) {
		return super.method_25406((x - offsetX) / scale, (y - offsetY) / scale, button);
	}

	@Override
	public boolean method_25401(double x, double y, double horizontal, double vertical) {
		// Scrolling is consumed but ignored before opening, during confirmation and after
		// submitting.
		if (!opened || confirming || submitted) return true;
		// Scrolling down advances a page, clamped to the last one: 16 grid variants give a maximum
		// of 15 / 15 = 1, so pages 0 and 1.
		if (variantEntry != null) variantPage = Math.clamp(variantPage + (vertical < 0 ? 1 : -1), 0, (variantEntry.variants().size() - 1) / (series(variantEntry) ? 3 : 15));
		else page = Math.clamp(page + (vertical < 0 ? 1 : -1), 0, pageCount() - 1);
		layout();
		return true;
	}

	@Override
	public boolean method_25404(int key, int scan, int modifiers) {
		// 256 is the GLFW Escape key code; it backs out of the picker or confirmation page instead
		// of closing the screen, except after submitting.
		if (key == 256 && !submitted && (confirming || variantEntry != null)) {
			confirming = false;
			variantEntry = null;
			layout();
			return true;
		}
		return super.method_25404(key, scan, modifiers);
	}

	@Override
	public void method_25432() {
		// Sends a Cancel for the session unless finish() was called, and only while method_1562
		// returns a network handler.
		if (!finished && field_22787 != null && field_22787.method_1562() != null) {
			ClientPlayNetworking.send(new OakPayloads.Cancel(payload.session()));
		}
	}
}
