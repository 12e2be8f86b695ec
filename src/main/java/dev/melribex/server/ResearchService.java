/*
 * Runs per-player research missions: each profile holds six missions, with slots 0 to 2 on the
 * copper ball tier and slots 3 to 5 on the advanced tier, kept in a ResearchLedger stored under
 * the world's save path. Reward parcels are issued through PackageService and shown in an
 * OakPcBlockEntity output slot. Most entry points first run initialize, recover and flush, so the
 * ledger is repaired, interrupted sends are finished and pending rewards are issued before the
 * request is handled. Open stations are tracked in an in-memory session map keyed by player UUID,
 * and each accepted action rotates the session nonce so that stale client messages are dropped.
 */
package dev.melribex.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.melribex.MelriBex;
import dev.melribex.block.OakPcBlockEntity;
import dev.melribex.config.ResearchConfig;
import dev.melribex.data.ParcelKind;
import dev.melribex.data.PcOutput;
import dev.melribex.network.OakPayloads;
import dev.melribex.network.ResearchPayloads;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ResearchService {
	/**
	 * Ball tiers come from item tags. Tier 1 plus the extra copper tag form the copper pool, tier
	 * 5 plus the excluded tag are always refused, and the ADVANCED tags feed the advanced pool.
	 */
	private static final class_6862<class_1792> COPPER = tag("cobblemon:tier_1_poke_balls");
	private static final class_6862<class_1792> BANNED = tag("cobblemon:tier_5_poke_balls");
	private static final class_6862<class_1792> EXTRA_COPPER = tag("cobblemon_oak_package:copper_balls");
	private static final class_6862<class_1792> EXTRA_BANNED = tag("cobblemon_oak_package:excluded_balls");
	private static final List<class_6862<class_1792>> ADVANCED = List.of(tag("cobblemon:tier_2_poke_balls"), tag("cobblemon:tier_3_poke_balls"), tag("cobblemon:tier_4_poke_balls"), tag("cobblemon_oak_package:other_balls"));
	/**
	 * Key of the compound that captured writes into a caught Pokémon's persistent data and that
	 * eligible checks. It ties the catch to one player, one mission id and one ball name.
	 */
	private static final String RECEIPT = "oak_research_capture";
	private final MinecraftServer server;
	private final PackageService packages;
	private final ResearchLedger ledger;
	private final ResearchConfig config;
	/**
	 * Not final because applySpawns swaps it. Later ledger calls use whatever pool is current at
	 * the time of the call.
	 */
	private ResearchPools pool;
	private final Random random = new Random();
	private final Map<UUID, Session> sessions = new HashMap<>();

	public ResearchService(MinecraftServer server, PackageService packages) throws IOException {
		this.server = server;
		this.packages = packages;
		this.config = ResearchConfig.load();
		// The ledger file sits at data/cobblemon_oak_package/research.json, resolved against a
		// server save path.
		this.ledger = new ResearchLedger(server.method_27050(class_5218.field_24188).resolve("data/cobblemon_oak_package/research.json"));
		applySpawns(ResearchSpawns.load());
	}

	/**
	 * Swapping the pool does not regenerate existing missions here. The next replaceUnsafe, run by
	 * initialize or recover, swaps out species the new pool no longer contains.
	 */
	public void applySpawns(ResearchPools spawns) {
		pool = spawns;
		MelriBex.LOGGER.info("Oak missions use {} active spawn species, with rare targets favoured in the advanced tier", pool.size());
	}

	private static class_6862<class_1792> tag(String id) {
		return class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(id));
	}

	/**
	 * Guaranteed-catch and banned balls are refused first. For copper missions the ball needs a
	 * copper tag. For advanced missions it needs no copper tag and at least one ADVANCED tag, so a
	 * ball tagged both copper and tier 2 counts only toward copper missions.
	 */
	public static boolean accepts(Pokemon pokemon, boolean copper) {
		PokeBall ball = pokemon.getCaughtBall();
		class_1799 stack = ball.stack(1);
		if (ball.getCatchRateModifier().isGuaranteed() || stack.method_31573(BANNED) || stack.method_31573(EXTRA_BANNED))
			return false;
		boolean low = stack.method_31573(COPPER) || stack.method_31573(EXTRA_COPPER);
		return copper ? low : !low && ADVANCED.stream().anyMatch(stack::method_31573);
	}

	public void join(class_3222 player) throws IOException {
		initialize(player);
		recover(player);
		flush(player);
	}

	/**
	 * Order matters. The profile is created if absent, an interrupted send is finished before
	 * missions are renewed against world age, unsafe species are swapped, and balls are assigned
	 * last. The returned profile therefore reflects every repair.
	 */
	private ResearchLedger.Profile initialize(class_3222 player) throws IOException {
		ResearchLedger.Profile profile = ledger.initialize(player.method_5667(), pool, random);
		if (profile.intent() != null)
			recover(player);
		replaceUnsafe(player);
		ledger.renew(player.method_5667(), pool, random, worldAge());
		return assignBalls(player);
	}

	private void replaceUnsafe(class_3222 player) throws IOException {
		// A mission species id is kept only if the current pool contains it and
		// ResearchSpecies.allowed accepts the species resolved from that id.
		ledger.replaceUnsafe(player.method_5667(), pool, s -> pool.contains(s) && ResearchSpecies.allowed(PokemonSpecies.getByIdentifier(class_2960.method_60654(s))), random);
	}

	/**
	 * Rebuilds both ball lists from every registered ball, using the same rules as accepts. Empty
	 * stacks, guaranteed balls, banned balls and balls with neither a copper nor an advanced tag
	 * are skipped. A ball carrying both kinds of tag goes only to copper. Names are stored as
	 * strings, because captured and eligible compare them with mission.ball().
	 */
	private ResearchLedger.Profile assignBalls(class_3222 player) throws IOException {
		ArrayList<String> copper = new ArrayList<>();
		ArrayList<String> advanced = new ArrayList<>();
		for (PokeBall ball : PokeBalls.all()) {
			class_1799 stack = ball.stack(1);
			// The negated noneMatch reads as "carries at least one advanced tag".
			if (stack.method_7960() || ball.getCatchRateModifier().isGuaranteed() || stack.method_31573(BANNED) || stack.method_31573(EXTRA_BANNED)
					|| !(stack.method_31573(COPPER) || stack.method_31573(EXTRA_COPPER) || !ADVANCED.stream().noneMatch(stack::method_31573)))
				continue;
			(stack.method_31573(COPPER) || stack.method_31573(EXTRA_COPPER) ? copper : advanced).add(ball.getName().toString());
		}
		return ledger.assignBalls(player.method_5667(), copper, advanced, random);
	}

	private List<PokemonStore<?>> stores(class_3222 player) {
		return List.of(Cobblemon.INSTANCE.getStorage().getParty(player), Cobblemon.INSTANCE.getStorage().getPC(player));
	}

	private List<Pokemon> owned(class_3222 player) {
		ArrayList<Pokemon> list = new ArrayList<>();
		for (PokemonStore<?> store : stores(player))
			store.forEach(list::add);
		return list;
	}

	/**
	 * Pokémon the ledger records as sent are first gathered into a list, so the store is not
	 * changed while it is being iterated. They are then recalled and removed from both the party
	 * and the PC. A failed removal throws before finishSend runs, which keeps the intent open for
	 * a later initialize or tick to retry.
	 */
	private void recover(class_3222 player) throws IOException {
		for (PokemonStore<?> store : stores(player)) {
			ArrayList<Pokemon> sent = new ArrayList<>();
			for (Pokemon p : store)
				if (ledger.sent(p.getUuid()))
					sent.add(p);
			for (Pokemon p : sent) {
				p.recall();
				if (!store.remove(p))
					throw new IOException("Cannot remove sent Pokemon");
			}
		}
		ResearchLedger.Profile profile = ledger.get(player.method_5667());
		if (profile != null && profile.intent() != null)
			ledger.finishSend(player.method_5667(), pool, random, worldAge());
		replaceUnsafe(player);
		assignBalls(player);
	}

	private void flush(class_3222 player) throws IOException {
		flush(player, true);
	}

	/**
	 * Works on a copy of the rewards because acknowledge removes entries. A ticket that already
	 * exists and is used, no longer pending or not terminal counts as handled and is acknowledged
	 * without being reissued. A reward awaiting a request waits until its ticket has a station.
	 * Otherwise the reward is issued, and it stays in the ledger only while its ticket is unused,
	 * pending and terminal.
	 */
	private void flush(class_3222 player, boolean fillStation) throws IOException {
		for (ResearchLedger.Reward reward : List.copyOf(ledger.get(player.method_5667()).rewards())) {
			PackageLedger.Ticket existing = packages.rewardTicket(packages.rewardToken(player.method_5667(), reward.key()));
			if (existing != null && (existing.used() || !existing.pendingDelivery() || !existing.terminal())) {
				ledger.acknowledge(player.method_5667(), reward.key());
				continue;
			}
			if (reward.awaitingRequest()) {
				if (existing == null || existing.station() == null)
					continue;
				ledger.acceptExistingOutput(player.method_5667(), reward.key());
			}
			packages.issueReward(player, reward.key(), reward.kind());
			PackageLedger.Ticket ticket = packages.rewardTicket(packages.rewardToken(player.method_5667(), reward.key()));
			if (!ticket.used() && ticket.pendingDelivery() && ticket.terminal())
				continue;
			ledger.acknowledge(player.method_5667(), reward.key());
		}
		// The open station is filled only while the session is still valid and the block still
		// holds an Oak PC. Callers pass false when they want to choose the fill order themselves.
		Session s = sessions.get(player.method_5667());
		if (fillStation && s != null && valid(player, s) && player.method_37908().method_8321(s.block) instanceof OakPcBlockEntity pc)
			fillOutput(player, pc);
	}

	// Station key: "<dimension>|<packed block position>"
	private static String station(OakPcBlockEntity pc) {
		return pc.method_10997().method_27983().method_29177() + "|" + pc.method_11016().method_10063();
	}

	/**
	 * False when the ticket has no station or names this PC. Any other station key is parsed back
	 * into a dimension and a packed position. An unknown dimension, a failed position check or a
	 * parse error such as a missing "|" part counts as reserved, so a reward is never pulled from
	 * a station that cannot be inspected. A loaded foreign station counts as reserved only while
	 * it still shows this token.
	 */
	private boolean reservedElsewhere(PackageLedger.Ticket ticket, OakPcBlockEntity pc, UUID token) {
		if (ticket.station() == null || ticket.station().equals(station(pc)))
			return false;
		// Packed into an item; only the holder may restore it
		if (ticket.station().startsWith("portable|"))
			return true;
		try {
			String[] location = ticket.station().split("\\|");
			class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(location[0])));
			if (world == null)
				return true;
			class_2338 pos = class_2338.method_10092(Long.parseLong(location[1]));
			if (!world.method_22340(pos))
				return true;
			return world.method_8321(pos) instanceof OakPcBlockEntity other && token.equals(other.token());
		} catch (RuntimeException ex) {
			return true;
		}
	}

	private void fillOutput(class_3222 player, OakPcBlockEntity pc) throws IOException {
		fillOutput(player.method_5667(), pc);
	}

	/**
	 * Only an empty slot is filled. Rewards are scanned in ledger order: ones awaiting a request
	 * are skipped, a missing ticket ends the scan, and a live ticket held at another station is
	 * passed over. The first remaining live ticket is reserved to this station and displayed. Dead
	 * tickets met along the way are acknowledged. A null player yields no profile and fills
	 * nothing.
	 */
	private void fillOutput(UUID player, OakPcBlockEntity pc) throws IOException {
		if (pc.token() != null)
			return;
		ResearchLedger.Profile profile = player == null ? null : ledger.get(player);
		if (profile == null)
			return;
		for (ResearchLedger.Reward head : List.copyOf(profile.rewards())) {
			if (head.awaitingRequest())
				continue;
			UUID token = packages.rewardToken(player, head.key());
			PackageLedger.Ticket ticket = packages.rewardTicket(token);
			if (ticket == null)
				return;
			if (!ticket.used() && ticket.pendingDelivery() && ticket.terminal()) {
				if (reservedElsewhere(ticket, pc, token))
					continue;
				packages.reserveReward(token, station(pc));
				pc.output(player, token, head.kind());
				return;
			}
			ledger.acknowledge(player, head.key());
		}
	}

	public void refreshOutput(OakPcBlockEntity pc) {
		if (pc.token() == null)
			return;
		PackageLedger.Ticket ticket = packages.rewardTicket(pc.token());
		// A ticket parked under this token's portable key means the PC was placed back from an
		// item, so the reservation is moved back to this station before any check.
		if (ticket != null && ("portable|" + pc.token()).equals(ticket.station())) {
			try {
				packages.moveReward(pc.token(), ticket.station(), station(pc));
				ticket = packages.rewardTicket(pc.token());
			} catch (IOException ex) {
				MelriBex.LOGGER.error("Cannot recover packed Oak output", ex);
				return;
			}
		}
		// A missing, spent or foreign ticket clears the slot, which is then refilled from the
		// owner's rewards. The owner's rewards are flushed first if the owner is online. Errors
		// are only logged, because callers carry on afterwards.
		if (ticket == null || ticket.used() || !ticket.pendingDelivery() || !ticket.terminal() || !station(pc).equals(ticket.station())) {
			UUID owner = pc.owner();
			pc.output(null, null, pc.kind());
			class_3222 player = owner == null ? null : server.method_3760().method_14602(owner);
			try {
				if (player != null)
					flush(player);
				fillOutput(owner, pc);
			} catch (Exception ex) {
				MelriBex.LOGGER.error("Cannot refresh shared Oak output", ex);
			}
		}
	}

	/**
	 * Always returns a PC item. Output data is attached only when the ticket is live and its
	 * reservation is either already portable or is moved by moveReward from this station to the
	 * portable key.
	 */
	public class_1799 packOutput(OakPcBlockEntity pc) throws IOException {
		class_1799 stack = new class_1799(MelriBex.OAK_PC_ITEM);
		PackageLedger.Ticket ticket = packages.rewardTicket(pc.token());
		if (ticket == null || ticket.used() || !ticket.pendingDelivery() || !ticket.terminal())
			return stack;
		PcOutput output = new PcOutput(UUID.fromString(ticket.owner()), pc.token(), ticket.parcelKind());
		if (output.portableStation().equals(ticket.station()) || packages.moveReward(pc.token(), station(pc), output.portableStation()))
			stack.method_57379(MelriBex.PC_OUTPUT, output);
		return stack;
	}

	/**
	 * The item's data must match the ticket's owner and parcel kind. On a mismatch or a failed
	 * move, the PC stays empty.
	 */
	public void restoreOutput(OakPcBlockEntity pc, PcOutput output) throws IOException {
		if (output == null)
			return;
		PackageLedger.Ticket ticket = packages.rewardTicket(output.token());
		if (ticket == null || !ticket.owner().equals(output.owner().toString()) || ticket.parcelKind() != output.kind())
			return;
		if (packages.moveReward(output.token(), output.portableStation(), station(pc)))
			pc.output(output.owner(), output.token(), output.kind());
	}

	/**
	 * After a successful collect the slot is cleared and refilled in a fixed order: the previous
	 * owner, then the collector, then each other player with a valid session at this block.
	 * fillOutput returns as soon as the slot is occupied, so the first of them with a live reward
	 * takes it. The flushes pass false so that this order, not the session fill, decides.
	 */
	public void collect(class_3222 player, class_2338 block) {
		if (!player.method_5805() || player.method_7325() || player.method_5707(block.method_46558()) > 64.0 || !(player.method_37908().method_8321(block) instanceof OakPcBlockEntity pc))
			return;
		try {
			initialize(player);
			recover(player);
			flush(player);
			refreshOutput(pc);
			fillOutput(player, pc);
			if (pc.token() == null) {
				player.method_7353(class_2561.method_43471("oak.research.output_empty"), true);
				return;
			}
			if (!packages.collectReward(player, pc.token(), station(pc)))
				return;
			UUID originalOwner = pc.owner();
			pc.output(null, null, pc.kind());
			class_3222 owner = originalOwner == null ? null : server.method_3760().method_14602(originalOwner);
			if (owner != null)
				flush(owner, false);
			fillOutput(originalOwner, pc);
			flush(player, false);
			fillOutput(player, pc);
			for (class_3222 visitor : server.method_3760().method_14571()) {
				Session session = sessions.get(visitor.method_5667());
				if (session != null && session.dimension.equals(dimension(player)) && session.block.equals(block) && valid(visitor, session))
					fillOutput(visitor, pc);
			}
			player.method_7353(class_2561.method_43471("oak.research.collected"), true);
			notifyViewers(pc);
		} catch (Exception ex) {
			fail(player, ex);
		}
	}

	/**
	 * Writes a receipt for the first mission in slots 0 to 5 that matches species, tier ball rules
	 * and exact ball name, so one catch serves at most one mission. A tier whose ready flag is set
	 * takes no new receipts. Telling the store about the change is what lets the new persistent
	 * data be saved.
	 */
	public void captured(class_3222 player, Pokemon pokemon) {
		if (!ResearchSpecies.allowed(pokemon.getSpecies()))
			return;
		try {
			ResearchLedger.Profile profile = initialize(player);
			String species = pokemon.getSpecies().getResourceIdentifier().toString();
			for (int i = 0; i < 6; i++) {
				ResearchLedger.Mission mission = profile.missions().get(i);
				if (profile.ready(i >= 3) || mission.sent() || !mission.species().equals(species) || !accepts(pokemon, i < 3)
						|| !pokemon.getCaughtBall().getName().toString().equals(mission.ball()))
					continue;
				class_2487 receipt = new class_2487();
				receipt.method_25927("owner", player.method_5667());
				receipt.method_25927("mission", mission.id());
				receipt.method_10582("ball", pokemon.getCaughtBall().getName().toString());
				pokemon.getPersistentData().method_10566(RECEIPT, receipt);
				StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
				if (coordinates != null)
					coordinates.getStore().onPokemonChanged(pokemon);
				player.method_7353(class_2561.method_43469("oak.research.captured", pokemon.getSpecies().getTranslatedName()), false);
				return;
			}
		} catch (Exception ex) {
			fail(player, ex);
		}
	}

	/**
	 * Repeats the checks made by captured and also requires that the Pokémon has not been sent. It
	 * must also carry a receipt whose owner, mission id and ball all match, so a Pokémon caught by
	 * another player or for another mission cannot be sent.
	 */
	private boolean eligible(class_3222 player, ResearchLedger.Mission mission, Pokemon p, boolean copper) {
		if (p == null || ledger.get(player.method_5667()).ready(!copper) || !ResearchSpecies.allowed(p.getSpecies()) || mission.sent() || ledger.sent(p.getUuid()) || !accepts(p, copper)
				|| !p.getCaughtBall().getName().toString().equals(mission.ball())
				|| !mission.species().equals(p.getSpecies().getResourceIdentifier().toString()))
			return false;
		class_2487 data = p.getPersistentData().method_10562(RECEIPT);
		return data.method_25928("owner") && data.method_25928("mission") && data.method_25926("owner").equals(player.method_5667()) && data.method_25926("mission").equals(mission.id())
				&& data.method_10558("ball").equals(p.getCaughtBall().getName().toString());
	}

	/**
	 * Counts species whose highest Pokédex knowledge is OWNED. ledger.claim uses this count for
	 * milestones, and the snapshot reports it.
	 */
	public int caught(class_3222 player) {
		PokedexManager dex = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player);
		return (int) dex.getSpeciesRecords().keySet().stream().filter(id -> dex.getHighestKnowledgeForSpecies(id) == PokedexEntryProgress.OWNED).count();
	}

	/**
	 * The old session is removed before join, so a failing join leaves no session behind. The new
	 * session is stored before flush so that flush can fill this station, and the snapshot that
	 * follows carries the new nonce. Clients that cannot receive Snapshot payloads are turned
	 * away.
	 */
	public void open(class_3222 player, class_2338 block) {
		if (!player.method_5805() || player.method_7325() || !player.method_37908().method_8320(block).method_27852(MelriBex.OAK_PC)
				|| player.method_5707(block.method_46558()) > 64.0 || !ServerPlayNetworking.canSend(player, ResearchPayloads.Snapshot.ID))
			return;
		try {
			sessions.remove(player.method_5667());
			join(player);
			player.method_7346();
			packages.invalidate(player, "oak.error.session_expired");
			sessions.put(player.method_5667(), new Session(UUID.randomUUID(), block.method_10062(), dimension(player), System.currentTimeMillis(), 0));
			flush(player);
			if (player.method_37908().method_8321(block) instanceof OakPcBlockEntity pc) {
				refreshOutput(pc);
				fillOutput(player, pc);
				player.field_13987.method_14364(pc.toUpdatePacket());
			}
			snapshot(player, true, "");
		} catch (Exception ex) {
			fail(player, ex);
		}
	}

	private static String dimension(class_3222 p) {
		return p.method_37908().method_27983().method_29177().toString();
	}

	private boolean valid(class_3222 p, Session s) {
		// Any failed check ends the session: the player state checks, a change of dimension, a
		// distance above 64.0, either checked position no longer holding an Oak PC, or 600000 ms
		// (ten minutes) passed since opening.
		return p.method_5805() && !p.method_7325() && s.dimension.equals(dimension(p)) && p.method_5707(s.block.method_46558()) <= 64.0
				&& p.method_37908().method_8320(s.block).method_27852(MelriBex.OAK_PC) && p.method_37908().method_8320(s.block.method_10084()).method_27852(MelriBex.OAK_PC)
				&& System.currentTimeMillis() - s.opened < 600000;
	}

	/**
	 * A message with a stale nonce is ignored, and CLOSE needs only a matching nonce. Until the
	 * tutorial is done, only TUTORIAL_DONE and REFRESH are accepted. A snapshot follows both
	 * success and failure.
	 */
	public void action(class_3222 player, ResearchPayloads.Action action) {
		Session s = sessions.get(player.method_5667());
		if (s == null || !s.nonce.equals(action.session()))
			return;
		if (action.operation() == ResearchPayloads.Operation.CLOSE) {
			sessions.remove(player.method_5667());
			return;
		}
		if (!valid(player, s)) {
			expire(player, s);
			return;
		}
		long now = System.currentTimeMillis();
		// lastAction starts at 0, so the first action always passes. A second action 100 ms after
		// the previous one is refused without rotating the nonce.
		if (now - s.lastAction < 250) {
			ServerPlayNetworking.send(player, new OakPayloads.Result(s.nonce, false, "oak.research.wait"));
			return;
		}
		// The nonce is rotated before the work runs, so the reply snapshot carries the nonce the
		// client must send next.
		sessions.put(player.method_5667(), new Session(UUID.randomUUID(), s.block, s.dimension, s.opened, now));
		String message = "";
		try {
			initialize(player);
			recover(player);
			flush(player);
			if (!ledger.get(player.method_5667()).introduced() && action.operation() != ResearchPayloads.Operation.TUTORIAL_DONE && action.operation() != ResearchPayloads.Operation.REFRESH)
				throw new IllegalArgumentException("invalid_send");
			switch (action.operation()) {
			case TUTORIAL_DONE -> ledger.introduce(player.method_5667());
			case SEND -> message = send(player, action) ? "oak.research.parcel_earned" : "oak.research.sent";
			case CLAIM -> {
				ledger.claim(player.method_5667(), action.threshold(), caught(player));
				flush(player);
				message = "oak.research.reward";
			}
			case REROLL -> {
				if (ledger.manualReset(player.method_5667(), pool, random, worldAge()))
					assignBalls(player);
			}
			case REQUEST_BLUE -> message = requestOutput(player, ParcelKind.BLUE);
			case REQUEST_YELLOW -> message = requestOutput(player, ParcelKind.YELLOW);
			default -> {}
			}
		} catch (IllegalArgumentException ex) {
			// For example, "busy" becomes oak.research.busy, while any message outside the set
			// becomes oak.research.invalid_send.
			message = Set.of("invalid_send", "invalid_milestone", "remove_items", "busy").contains(ex.getMessage()) ? "oak.research." + ex.getMessage() : "oak.research.invalid_send";
		} catch (Exception ex) {
			fail(player, ex);
			message = "oak.error.storage";
		}
		snapshot(player, false, message);
	}

	/**
	 * The session and the PC cast rely on action having already validated the session, including
	 * the Oak PC block check. The slot must still be empty after a refresh. flush skips the
	 * station fill so that the fill here targets this PC.
	 */
	private String requestOutput(class_3222 player, ParcelKind kind) throws IOException {
		Session s = sessions.get(player.method_5667());
		OakPcBlockEntity pc = (OakPcBlockEntity) player.method_37908().method_8321(s.block);
		refreshOutput(pc);
		if (pc.token() != null)
			return "oak.research.output_occupied";
		if (!ledger.requestReward(player.method_5667(), kind, pool, random, worldAge()))
			return "oak.research.no_reward";
		assignBalls(player);
		flush(player, false);
		fillOutput(player, pc);
		notifyViewers(pc);
		return "oak.research.output_ready";
	}

	/**
	 * Sends a fresh snapshot to every online player whose valid session is on this PC's block in
	 * the same dimension.
	 */
	private void notifyViewers(OakPcBlockEntity pc) {
		for (class_3222 visitor : server.method_3760().method_14571()) {
			Session s = sessions.get(visitor.method_5667());
			if (s != null && s.block.equals(pc.method_11016()) && s.dimension.equals(pc.method_10997().method_27983().method_29177().toString()) && valid(visitor, s))
				snapshot(visitor, false, "");
		}
	}

	/**
	 * Applies completed progress for the given parcel kinds. A player with a live session then
	 * gets a rotated nonce and a snapshot, and an invalid session is expired instead.
	 */
	public void completeProgress(class_3222 player, Set<ParcelKind> kinds) throws IOException {
		initialize(player);
		recover(player);
		ledger.completeProgress(player.method_5667(), kinds, pool, random, worldAge(), true);
		assignBalls(player);
		Session s = sessions.get(player.method_5667());
		if (s == null)
			return;
		if (!valid(player, s)) {
			expire(player, s);
			return;
		}
		sessions.put(player.method_5667(), new Session(UUID.randomUUID(), s.block, s.dimension, s.opened, System.currentTimeMillis()));
		snapshot(player, false, "");
	}

	/**
	 * The loop does not break, so if a mission id repeats, the last match wins. Only party Pokémon
	 * are looked up. beginSend records the intent before recover removes the Pokémon and finishes
	 * the send, so an interruption is completed later. A parcel counts as earned when the blue
	 * plus yellow cycle count rises, for example from 2+1 to 2+2.
	 */
	private boolean send(class_3222 player, ResearchPayloads.Action action) throws IOException {
		if (BattleRegistry.getBattleByParticipatingPlayer(player) != null)
			throw new IllegalArgumentException("busy");
		List<ResearchLedger.Mission> missions = ledger.get(player.method_5667()).missions();
		int index = -1;
		for (int i = 0; i < 6; i++)
			if (missions.get(i).id().equals(action.mission()))
				index = i;
		if (index < 0 || action.pokemon() == null)
			throw new IllegalArgumentException("invalid_send");
		Pokemon pokemon = Cobblemon.INSTANCE.getStorage().getParty(player).get(action.pokemon());
		if (!eligible(player, missions.get(index), pokemon, index < 3))
			throw new IllegalArgumentException("invalid_send");
		if (!pokemon.heldItem().method_7960() || !pokemon.getCosmeticItem().method_7960())
			throw new IllegalArgumentException("remove_items");
		if (pokemon.getTetheringId() != null || pokemon.isBattleClone())
			throw new IllegalArgumentException("busy");
		ledger.beginSend(player.method_5667(), action.mission(), pokemon.getUuid());
		int cycles = ledger.get(player.method_5667()).blueCycle() + ledger.get(player.method_5667()).yellowCycle();
		recover(player);
		flush(player);
		ResearchLedger.Profile after = ledger.get(player.method_5667());
		return after.blueCycle() + after.yellowCycle() > cycles;
	}

	/**
	 * Candidates come from the party only, capped at 128 per mission, and the team list covers
	 * party slots 0 to 5. Reset timers are clamped at zero, so a reset that has already passed
	 * shows 0.
	 */
	private void snapshot(class_3222 player, boolean opening, String message) {
		Session s = sessions.get(player.method_5667());
		if (s == null)
			return;
		PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
		ArrayList<Pokemon> owned = new ArrayList<>();
		party.forEach(owned::add);
		ArrayList<ResearchPayloads.Mission> result = new ArrayList<>();
		ResearchLedger.Profile profile = ledger.get(player.method_5667());
		for (int i = 0; i < 6; i++) {
			ResearchLedger.Mission m = profile.missions().get(i);
			boolean copper = i < 3;
			List<ResearchPayloads.Candidate> candidates = owned.stream().filter(p -> eligible(player, m, p, copper)).limit(128).map(p -> candidate(player, p, party.get(p.getUuid()) != null)).toList();
			result.add(new ResearchPayloads.Mission(m.id(), m.species(), m.sent(), candidates, m.ball()));
		}
		ArrayList<ResearchPayloads.TeamMember> team = new ArrayList<>();
		for (int slot = 0; slot < 6; slot++) {
			Pokemon pokemon = party.get(slot);
			if (pokemon != null)
				team.add(new ResearchPayloads.TeamMember(slot, pokemon.getSpecies().getResourceIdentifier().toString(), candidate(player, pokemon, true)));
		}
		ServerPlayNetworking.send(player, new ResearchPayloads.Snapshot(s.nonce, opening, false, caught(player), PokemonSpecies.getImplemented().size(), profile.milestones().stream().sorted().toList(), List.copyOf(result), message, profile.rewards().size(), List.copyOf(team), profile.displayedProgress(false), profile.displayedProgress(true),
				Math.max(0L, profile.reset(false) - worldAge()), Math.max(0L, profile.reset(true) - worldAge()), !profile.introduced(), profile.manualRemaining(worldAge())));
	}

	private ResearchPayloads.Candidate candidate(class_3222 player, Pokemon pokemon, boolean party) {
		// An empty string means the Pokémon can be sent. Held or cosmetic items give remove_items,
		// which takes precedence over busy. Busy covers tethering, battle clones and a player in
		// battle, the same conditions send refuses.
		String blocked = pokemon.heldItem().method_7960() && pokemon.getCosmeticItem().method_7960() ? (pokemon.getTetheringId() == null && !pokemon.isBattleClone()
				&& BattleRegistry.getBattleByParticipatingPlayer(player) == null ? "" : "oak.research.busy") : "oak.research.remove_items";
		return new ResearchPayloads.Candidate(pokemon.getUuid(), pokemon.getDisplayName(false).getString(), pokemon.getLevel(), pokemon.getCaughtBall().getName().toString(), pokemon.getShiny(), party, blocked, pokemon.getNickname() != null);
	}

	/**
	 * This value is the clock for renewals, resets and manual rerolls, so all of them follow the
	 * same world.
	 */
	private long worldAge() {
		return server.method_30002().method_8510();
	}

	/**
	 * Invalid sessions are expired first and the player is skipped for that tick. Players without
	 * a profile are skipped so that ticking never creates one. Pending intents are retried on
	 * every tick, and a renewal reassigns balls and notifies an open viewer.
	 */
	public void tick() {
		for (class_3222 player : server.method_3760().method_14571()) {
			Session s = sessions.get(player.method_5667());
			if (s != null && !valid(player, s)) {
				expire(player, s);
				continue;
			}
			if (ledger.get(player.method_5667()) == null)
				continue;
			try {
				if (ledger.get(player.method_5667()).intent() != null)
					recover(player);
				if (ledger.renew(player.method_5667(), pool, random, worldAge())) {
					assignBalls(player);
					if (s != null)
						snapshot(player, false, "oak.research.renewed");
				}
			} catch (Exception ex) {
				fail(player, ex);
			}
		}
	}

	private void expire(class_3222 p, Session s) {
		sessions.remove(p.method_5667());
		// Reuses the old nonce so the client can match the message. Its third flag is set, unlike
		// in normal snapshots, and all counts and lists are zero or empty.
		ServerPlayNetworking.send(p, new ResearchPayloads.Snapshot(s.nonce, false, true, 0, 0, List.of(), List.of(), "oak.error.session_expired", 0, List.of()));
	}

	public void disconnect(class_3222 p) {
		// Only the session is dropped. Ledger state and station reservations stay as they are.
		sessions.remove(p.method_5667());
	}

	private static void fail(class_3222 p, Exception ex) {
		MelriBex.LOGGER.error("Oak research failure for {}", p.method_5667(), ex);
		p.method_7353(class_2561.method_43471("oak.error.storage"), false);
	}

	/**
	 * The nonce changes on each accepted action, opened stays fixed for the ten-minute limit, and
	 * lastAction drives the 250 ms throttle.
	 */
	private record Session(UUID nonce, class_2338 block, String dimension, long opened, long lastAction) {}
}
