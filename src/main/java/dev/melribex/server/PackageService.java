/*
 * Runs the server side of parcels: it issues tickets into a PackageLedger, hands parcel items to
 * players, opens a selection session when a parcel is used, streams the catalogue to the client
 * and settles the chosen cart. Sessions are keyed by player UUID and carry a random nonce that
 * every stage, confirm and cancel request must echo; stageChoices collects cart parts that confirm
 * then merges with the final part. On confirm, the ledger is consumed before the parcel is removed
 * and rewards are handed out. tick() prunes protected drops on every call and rechecks open
 * sessions once every 20 server ticks.
 */
package dev.melribex.server;

import dev.melribex.MelriBex;
import dev.melribex.compat.RCTCompat;
import dev.melribex.config.OakConfig;
import dev.melribex.data.CartRules;
import dev.melribex.data.OakCatalog;
import dev.melribex.data.Offer;
import dev.melribex.data.ParcelKind;
import dev.melribex.mixin.PlayerManagerAccessor;
import dev.melribex.network.OakPayloads;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

public final class PackageService {
	/**
	 * Snapshot taken at open time: dimension, created, revision and budget are compared again at
	 * confirm so a session that has gone stale is rejected, and stagedChoices is the mutable list
	 * that stageChoices appends to.
	 */
	private record Session(
		UUID nonce,
		UUID token,
		String dimension,
		long created,
		int revision,
		int budget,
		Map<String, Offer> offers,
		List<CartRules.Choice> stagedChoices
	) {
	}

	/**
	 * until is an epoch-millisecond deadline after which tick() clears the entity's owner
	 * restriction.
	 */
	private record ProtectedDrop(class_1542 entity, long until) {
	}

	private final MinecraftServer server;
	private final PackageLedger ledger;
	private final OakCatalog catalog = new OakCatalog();
	/**
	 * At most one session per player; a successful open replaces any earlier one.
	 */
	private final Map<UUID, Session> sessions = new HashMap<>();
	/**
	 * Time of the last accepted open per player, used for the 400 ms debounce and cleared on
	 * disconnect.
	 */
	private final Map<UUID, Long> lastOpen = new HashMap<>();
	private final List<ProtectedDrop> drops = new ArrayList<>();
	private OakConfig config;
	private final ResearchService research;

	/**
	 * reload(true) runs before research is assigned, which is why reload guards against a null
	 * research; the ResearchService is built afterwards with this service.
	 */
	public PackageService(MinecraftServer server) throws IOException {
		this.server = server;
		this.config = OakConfig.DEFAULT;
		this.ledger = new PackageLedger(
			server.method_27050(class_5218.field_24188).resolve("data/cobblemon_oak_package/ledger.json")
		);
		reload(true);
		this.research = new ResearchService(server, this);
	}

	public void reload() throws IOException {
		reload(false);
	}

	/**
	 * Both loads run before anything is swapped in, so a failing config or spawn load throws with
	 * the old state untouched. Every online player's session is closed afterwards because offers
	 * and the catalogue revision may have changed.
	 */
	private void reload(boolean startup) throws IOException {
		OakConfig nextConfig = OakConfig.load(startup);
		ResearchPools nextSpawns = ResearchSpawns.load();
		catalog.reload(server, startup);
		this.config = nextConfig;
		if (research != null) {
			research.applySpawns(nextSpawns);
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			invalidate(player, "oak.error.reloaded");
		}
	}

	public OakCatalog catalog() {
		return catalog;
	}

	public OakConfig config() {
		return config;
	}

	public ResearchService research() {
		return research;
	}

	public void join(class_3222 player) {
		try {
			// The ledger remembers the automatic grant, so it happens at most once per player.
			if (config.automaticGrant() && !ledger.automaticallyGranted(player.method_5667())) {
				issue(player, true);
			}
			// Runs on every join so tickets issued while the player was offline still reach them.
			deliverPending(player);
			research.join(player);
		} catch (Exception exception) {
			// Any failure is logged and reported to the player instead of escaping the join
			// handler.
			fail(player, exception);
		}
	}

	public void issue(class_3222 player, boolean automatic) throws IOException {
		ledger.issue(player.method_5667(), automatic);
		deliverPending(player);
		player.method_7353(class_2561.method_43471("oak.message.arrived"), false);
	}

	/**
	 * Offers are drawn now and stored with the ticket. Unlike giveReward, this does not call
	 * deliverPending.
	 */
	public void issueReward(class_3222 player, String key, ParcelKind kind) throws IOException {
		ledger.issueReward(
			player.method_5667(),
			key,
			kind,
			catalog.drawRewards(kind, catalog.rewardOfferCount(kind), new Random()),
			true
		);
	}

	public void giveReward(class_3222 player, ParcelKind kind) throws IOException {
		// A random key makes every command grant a distinct ticket.
		ledger.issueReward(
			player.method_5667(), "command/" + UUID.randomUUID(), kind,
			catalog.drawRewards(kind, catalog.rewardOfferCount(kind), new Random())
		);
		deliverPending(player);
	}

	public PackageLedger.Ticket rewardTicket(UUID token) {
		return ledger.ticket(token);
	}

	public UUID rewardToken(UUID player, String key) {
		// Name-based UUID, so the same player and key always yield the same token.
		return UUID.nameUUIDFromBytes(("oak/reward/" + player + "/" + key).getBytes(StandardCharsets.UTF_8));
	}

	public void reserveReward(UUID token, String station) throws IOException {
		ledger.reserve(token, station);
	}

	public boolean moveReward(UUID token, String from, String to) throws IOException {
		return ledger.moveOutput(token, from, to);
	}

	public boolean collectReward(class_3222 player, UUID token, String station) throws IOException {
		PackageLedger.Ticket ticket = ledger.ticket(token);
		// Rejects a ticket that is missing, used, not pending delivery, not terminal or held at a
		// different station.
		if (
			ticket == null || ticket.used() || !ticket.pendingDelivery() || !ticket.terminal() ||
			!Objects.equals(ticket.station(), station)
		) {
			return false;
		}
		// slot stays -1 when the player already carries this parcel, so the claim goes ahead
		// without inserting a second copy.
		int slot = -1;
		if (find(player, token).method_7960()) {
			// Only the main inventory (hotbar and storage) receives the parcel
			for (int i = 0; i < 36; i++) {
				if (player.method_31548().method_5438(i).method_7960()) {
					slot = i;
					break;
				}
			}
			if (slot < 0) {
				player.method_7353(class_2561.method_43471("oak.research.inventory_full"), true);
				return false;
			}
		}
		// The ledger claim only happens once a free slot is known, so a full inventory returns
		// false without claiming.
		if (!ledger.claimOutput(token, station, player.method_5667())) {
			return false;
		}
		if (slot >= 0) {
			player.method_31548().method_5447(slot, MelriBex.createPackage(token, ticket.parcelKind()));
		}
		((PlayerManagerAccessor) server.method_3760()).oak$savePlayerData(player);
		// Player data is saved before the ledger marks the ticket delivered.
		ledger.markDelivered(token);
		player.method_31548().method_5431();
		player.field_7512.method_7623();
		return true;
	}

	/**
	 * Each pending token gets a fresh parcel only if the player does not already hold a matching
	 * one, and is marked delivered either way once player data is saved.
	 */
	public void deliverPending(class_3222 player) throws IOException {
		for (UUID token : ledger.pending(player.method_5667())) {
			if (find(player, token).method_7960()) {
				deliver(player, MelriBex.createPackage(token, ledger.ticket(token).parcelKind()));
			}
			((PlayerManagerAccessor) server.method_3760()).oak$savePlayerData(player);
			ledger.markDelivered(token);
		}
	}

	public void keepOnDeath(class_3222 player) {
		invalidate(player, "oak.error.session_expired");
		// The session is closed on every death, even when the config does not keep parcels.
		if (!config.keepPackageOnDeath()) {
			return;
		}
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			UUID token = stack.method_57824(MelriBex.TOKEN);
			PackageLedger.Ticket ticket = ledger.ticket(token);
			if (MelriBex.isPackage(stack) && ticket != null && !ticket.used() && ticket.holder().equals(player.method_5845())) {
				try {
					// The ledger is updated before the slot is cleared, so if the write fails the
					// item stays in the inventory.
					ledger.keepOnDeath(token);
					player.method_31548().method_5447(i, class_1799.field_8037);
				} catch (IOException exception) {
					fail(player, exception);
				}
			}
		}
	}

	/**
	 * A match needs the same token and the item type for the ticket's parcel kind; the empty stack
	 * is returned when nothing matches.
	 */
	private class_1799 find(class_3222 player, UUID token) {
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (MelriBex.isPackage(stack) && token.equals(stack.method_57824(MelriBex.TOKEN)) &&
				stack.method_31574(MelriBex.parcelItem(ledger.ticket(token).parcelKind()))) {
				return stack;
			}
		}
		return class_1799.field_8037;
	}

	private boolean valid(class_3222 player, UUID token) {
		PackageLedger.Ticket ticket = ledger.ticket(token);
		// The owner check applies only when bindToOwner is set; the parcel must still be in the
		// inventory and the player must pass both state checks.
		return ticket != null && !ticket.used() &&
			(!config.bindToOwner() || ticket.holder().equals(player.method_5845())) &&
			!find(player, token).method_7960() && player.method_5805() && !player.method_7325();
	}

	public void open(class_3222 player, class_1799 stack) {
		long now = System.currentTimeMillis();
		// Debounce: with an accepted open at 1000 ms, a second at 1300 ms is ignored (300 < 400).
		// Ignored attempts do not update lastOpen, and a first open passes because the default is
		// 0.
		if (now - lastOpen.getOrDefault(player.method_5667(), 0L) < 400) {
			return;
		}
		lastOpen.put(player.method_5667(), now);
		UUID token = stack.method_57824(MelriBex.TOKEN);
		if (token == null || !valid(player, token)) {
			player.method_7353(class_2561.method_43471("oak.error.invalid_package"), true);
			return;
		}
		// Clients that cannot receive the Open payload get no response at all.
		if (!ServerPlayNetworking.canSend(player, OakPayloads.Open.ID)) {
			return;
		}
		player.method_7346();
		PackageLedger.Ticket ticket = ledger.ticket(token);
		Map<String, Offer> available;
		// Starter parcels show the whole catalogue. Other kinds rebuild the ticket's drawn offers
		// in stored order, dropping ids no longer in the pool, and fail with a storage error if
		// none remain.
		if (ticket.parcelKind() == ParcelKind.STARTER) {
			available = catalog.offers();
		} else {
			Map<String, Offer> pool = catalog.rewardPool(ticket.parcelKind());
			LinkedHashMap<String, Offer> restored = new LinkedHashMap<>();
			for (String id : ticket.offers()) {
				if (pool.containsKey(id)) {
					restored.put(id, pool.get(id));
				}
			}
			available = Collections.unmodifiableMap(restored);
			if (available.isEmpty()) {
				player.method_7353(class_2561.method_43471("oak.error.storage"), false);
				return;
			}
		}
		// Revision and budget are fixed here, so a later reload or config change is caught at
		// confirm instead of silently applying.
		Session session = new Session(
			UUID.randomUUID(),
			token,
			player.method_37908().method_27983().method_29177().toString(),
			now,
			catalog.revision(),
			config.points(),
			available,
			new ArrayList<>()
		);
		// A null offer name is sent as an empty string, and each variant stack is copied into the
		// payload.
		List<OakPayloads.Entry> entries = available.values().stream().map(offer ->
			new OakPayloads.Entry(
				offer.id(), offer.category(), offer.name() == null ? "" : offer.name(), offer.cost(),
				offer.variants().entrySet().stream().map(entry -> new OakPayloads.Variant(
					entry.getKey(), entry.getValue().stream().map(class_1799::method_7972).toList()
				)).toList()
			)).toList();
		OakPayloads.Open payload = new OakPayloads.Open(
			session.nonce, session.budget, config.openingDurationMs(), entries, ticket.parcelKind()
		);
		try {
			// The session is recorded only when sending reports success, so a refused send leaves
			// no session open.
			if (sendCatalogue(player, payload)) {
				sessions.put(player.method_5667(), session);
			}
		} catch (RuntimeException exception) {
			fail(player, exception);
		}
	}

	private boolean sendCatalogue(class_3222 player, OakPayloads.Open payload) {
		// The payload is encoded once to measure its size and, when split, to supply the chunk
		// bytes. The buffer is released in finally on every path.
		class_9129 encoded = new class_9129(Unpooled.buffer(), server.method_30611());
		try {
			OakPayloads.Open.CODEC.encode(encoded, payload);
			boolean singleAllowed = payload.entries().size() <= OakPayloads.LEGACY_OPEN_ENTRIES;
			// Single packet when the entry count is within the legacy limit and the encoding fits
			// in one part.
			if (singleAllowed && encoded.readableBytes() <= OakPayloads.OPEN_PART_BYTES) {
				ServerPlayNetworking.send(player, payload);
				return true;
			}
			// Clients without split-catalogue support only get the single packet if it still fits
			if (!ServerPlayNetworking.canSend(player, OakPayloads.OpenPart.ID)) {
				// The fallback limit is 1048576 bytes (1 MiB) and still requires the entry count
				// to be within the legacy limit.
				if (singleAllowed && encoded.readableBytes() <= 1048576) {
					ServerPlayNetworking.send(player, payload);
					return true;
				}
				player.method_7353(class_2561.method_48321(
					"oak.error.catalogue_update", "Update Oak Package on your client to open this parcel."
				), false);
				return false;
			}
			// Chunks of at most OPEN_PART_BYTES, numbered from 0; the last flag is true only on
			// the final chunk. For example, 2.5 parts' worth of bytes gives seq 0, 1 and 2, and
			// only seq 2 is marked last.
			int seq = 0;
			while (encoded.isReadable()) {
				byte[] chunk = new byte[Math.min(encoded.readableBytes(), OakPayloads.OPEN_PART_BYTES)];
				encoded.method_52979(chunk);
				ServerPlayNetworking.send(
					player, new OakPayloads.OpenPart(payload.session(), seq++, !encoded.isReadable(), chunk)
				);
			}
			return true;
		} finally {
			encoded.release();
		}
	}

	public void stageChoices(class_3222 player, OakPayloads.ConfirmPart request) {
		Session session = sessions.get(player.method_5667());
		if (session == null || !session.nonce.equals(request.session())) {
			return;
		}
		// Counts choices, not cost. With budget 5 and 3 staged, a part may hold at most 2. An
		// empty or oversized part closes the whole session.
		if (
			request.cart().isEmpty() ||
			request.cart().size() > session.budget - session.stagedChoices.size()
		) {
			invalidate(player, "oak.error.invalid_cart");
			return;
		}
		session.stagedChoices.addAll(request.cart());
	}

	public void confirm(class_3222 player, OakPayloads.Confirm request) {
		Session session = sessions.get(player.method_5667());
		if (session == null || !session.nonce.equals(request.session())) {
			return;
		}
		// Removed before any check, so each nonce can be confirmed at most once, even when
		// validation fails.
		sessions.remove(player.method_5667());
		try {
			long age = System.currentTimeMillis() - session.created;
			// The age must be at least openingDurationMs and at most the timeout. For example,
			// with 3000 ms and 120 s, ages from 3000 to 120000 ms pass.
			if (!valid(player, session.token) || session.revision != catalog.revision() ||
				age < config.openingDurationMs() || age > config.sessionTimeoutSeconds() * 1000L ||
				!session.dimension.equals(player.method_37908().method_27983().method_29177().toString())) {
				throw new IllegalArgumentException("session_expired");
			}
			List<CartRules.Choice> choices = session.stagedChoices;
			choices.addAll(request.cart());
			// Choices naming offers outside the session get no rule; judging them is left to
			// CartRules.validate.
			Map<String, CartRules.Rule> rules = new HashMap<>();
			for (CartRules.Choice choice : choices) {
				Offer offer = session.offers.get(choice.offer());
				if (offer == null) {
					continue;
				}
				rules.put(
					offer.id(),
					new CartRules.Rule(offer.cost(), offer.variants().keySet())
				);
			}
			CartRules.validate(session.budget, choices, rules);
			List<RCTCompat.SeriesStart> starts = new ArrayList<>();
			// Series starts are prepared before anything is consumed, and a cart with more than
			// one is rejected.
			for (CartRules.Choice choice : choices) {
				if ("rct_series".equals(session.offers.get(choice.offer()).integration())) {
					starts.add(RCTCompat.prepare(player, choice.variant()));
				}
			}
			if (starts.size() > 1) {
				throw new IllegalArgumentException("invalid_cart");
			}
			List<class_1799> rewards = new ArrayList<>();
			for (CartRules.Choice choice : choices) {
				catalog.resolveReward(session.offers.get(choice.offer()), choice.variant()).forEach(template -> {
					class_1799 remaining = template.method_7972();
					// Split oversized templates into stacks of at most the item's max count
					while (!remaining.method_7960()) {
						// For example, a template of 100 with a maximum of 64 becomes stacks of 64
						// and 36.
						rewards.add(remaining.method_7971(Math.min(
							remaining.method_7947(), remaining.method_7914()
						)));
					}
				});
			}
			// The ticket is consumed before the parcel is removed or rewards are handed out, so a
			// failed write delivers nothing.
			ledger.consume(session.token);
			// Clears every stack carrying this token, not just the first one found.
			for (int i = 0; i < player.method_31548().method_5439(); i++) {
				class_1799 stack = player.method_31548().method_5438(i);
				if (MelriBex.isPackage(stack) && session.token.equals(stack.method_57824(MelriBex.TOKEN))) {
					player.method_31548().method_5447(i, class_1799.field_8037);
				}
			}
			rewards.forEach(stack -> deliver(player, stack));
			// Series starts apply only after all item rewards have been delivered.
			for (RCTCompat.SeriesStart start : starts) {
				start.apply();
			}
			player.method_31548().method_5431();
			player.field_7512.method_7623();
			((PlayerManagerAccessor) server.method_3760()).oak$savePlayerData(player);
			ServerPlayNetworking.send(
				player, new OakPayloads.Result(session.nonce, true, "oak.message.confirmed")
			);
		} catch (IllegalArgumentException exception) {
			String message = exception.getMessage();
			// Any null or unlisted message maps to invalid_cart, so the client only ever sees one
			// of the five listed keys.
			String key = message == null || !Set.of(
				"invalid_cart", "over_budget", "session_expired", "invalid_package", "series_unavailable"
			).contains(message) ? "invalid_cart" : message;
			ServerPlayNetworking.send(
				player, new OakPayloads.Result(session.nonce, false, "oak.error." + key)
			);
		} catch (Exception exception) {
			// Any other failure is logged and the client receives a generic storage result.
			fail(player, exception);
			ServerPlayNetworking.send(
				player, new OakPayloads.Result(session.nonce, false, "oak.error.storage")
			);
		}
	}

	private void deliver(class_3222 player, class_1799 stack) {
		// The insert leaves in stack whatever did not fit; only that remainder is dropped at the
		// player.
		player.method_31548().method_7394(stack);
		if (stack.method_7960()) {
			return;
		}
		class_1542 entity = new class_1542(
			player.method_37908(), player.method_23317(), player.method_23318() + .2, player.method_23321(),
			stack
		);
		entity.method_6982(10);
		entity.method_18800(0, .08, 0);
		// With a zero setting the drop has no owner and is not tracked.
		if (config.droppedItemProtectionSeconds() > 0) {
			entity.method_48349(player.method_5667());
			drops.add(new ProtectedDrop(
				entity, System.currentTimeMillis() + config.droppedItemProtectionSeconds() * 1000L
			));
		}
		player.method_37908().method_8649(entity);
	}

	/**
	 * A stale nonce cannot close a newer session.
	 */
	public void cancel(class_3222 player, UUID nonce) {
		Session session = sessions.get(player.method_5667());
		if (session != null && session.nonce.equals(nonce)) {
			sessions.remove(player.method_5667());
		}
	}

	/**
	 * Clears state without notifying the client.
	 */
	public void disconnect(class_3222 player) {
		sessions.remove(player.method_5667());
		lastOpen.remove(player.method_5667());
		research.disconnect(player);
	}

	/**
	 * The client is told only when a session actually existed and it can receive a Result.
	 */
	public void invalidate(class_3222 player, String message) {
		Session session = sessions.remove(player.method_5667());
		if (session != null && ServerPlayNetworking.canSend(player, OakPayloads.Result.ID)) {
			ServerPlayNetworking.send(player, new OakPayloads.Result(session.nonce, false, message));
		}
	}

	public void tick() {
		long now = System.currentTimeMillis();
		// Entries for removed entities are dropped; expired ones have their owner cleared before
		// they leave the list.
		drops.removeIf(protectedDrop -> {
			if (protectedDrop.entity.method_31481()) {
				return true;
			}
			if (now >= protectedDrop.until) {
				protectedDrop.entity.method_48349(null);
				return true;
			}
			return false;
		});
		// Session checks and research ticks run only on every 20th server tick.
		if (server.method_3780() % 20 != 0) {
			return;
		}
		research.tick();
		for (class_3222 player : server.method_3760().method_14571()) {
			Session s = sessions.get(player.method_5667());
			// A session closes on timeout, when the parcel is no longer valid or when the player
			// changes dimension.
			if (s != null && (
				now - s.created > config.sessionTimeoutSeconds() * 1000L || !valid(player, s.token) ||
				!s.dimension.equals(player.method_37908().method_27983().method_29177().toString())
			)) {
				invalidate(player, "oak.error.session_expired");
			}
		}
	}

	/**
	 * The exception goes only to the log; the player sees a generic storage message.
	 */
	private void fail(class_3222 player, Exception exception) {
		MelriBex.LOGGER.error("Oak Package storage/delivery failure for {}", player.method_5667(), exception);
		player.method_7353(class_2561.method_43471("oak.error.storage"), false);
	}
}
