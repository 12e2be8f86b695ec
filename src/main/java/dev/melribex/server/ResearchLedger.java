package dev.melribex.server;

import dev.melribex.config.OakConfig;
import dev.melribex.data.ParcelKind;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Research profiles are keyed by player UUID string. As in PackageLedger, every change builds a new
 * State and commits it to disk before it becomes visible here; a call that changes nothing writes
 * nothing.
 *
 * Missions 0-2 are the copper tier, paid with BLUE, and 3-5 the advanced tier, paid with YELLOW. The
 * third send in a tier completes its batch: the tier's cycle grows, a reward of its kind waits for a
 * request at a PC, and a fresh batch is drawn. Until that request the tier is ready: it shows 3/3
 * and its new missions take no captures or sends.
 */
public final class ResearchLedger {
	// In world ticks. Three days for a copper batch and nine for an advanced one; nine days (216000)
	// and two days between manual rerolls (48000) are the most the client reads.
	private static final long COPPER_PERIOD = 72000;
	private static final long ADVANCED_PERIOD = 216000;
	private static final long MANUAL_COOLDOWN = 48000;
	private final Path file;
	private State state;

	public ResearchLedger(Path file) throws IOException {
		this.file = file;
		try {
			// A missing file starts an empty schema-1 state. Anything else must parse and pass the
			// checks below, or the ledger refuses to load rather than starting empty.
			State loaded = Files.exists(file) ? OakConfig.GSON.fromJson(Files.readString(file), State.class) : new State(1, Map.of(), Set.of());
			if (loaded == null || loaded.schema != 1 || loaded.profiles == null || loaded.sent == null)
				throw new IllegalArgumentException("Invalid research state");
			for (Map.Entry<String, Profile> entry : loaded.profiles.entrySet()) {
				UUID.fromString(entry.getKey());
				validate(Objects.requireNonNull(entry.getValue()));
			}
			loaded.sent.forEach(Objects::requireNonNull);
			this.state = loaded;
		} catch (RuntimeException exception) {
			throw new IOException("Invalid Oak research ledger; restore a backup, never delete it to bypass this error", exception);
		}
	}

	/**
	 * Any runtime failure here refuses the file.
	 */
	private static void validate(Profile p) {
		// Six missions with no missing field, since ResearchService indexes them 0-5, and rewards
		// and milestones as the methods read them.
		if (p.missions.size() != 6 || p.missions.stream().anyMatch(m -> m.id == null || m.species == null || m.ball == null)
				|| p.rewards.stream().anyMatch(r -> r.key == null || r.kind == null) || p.milestones == null)
			throw new IllegalArgumentException("Invalid research profile");
	}

	public Profile get(UUID player) {
		return state.profiles.get(player.toString());
	}

	private Profile profile(UUID player) {
		return Objects.requireNonNull(get(player), "No Oak research profile");
	}

	/**
	 * Returns the player's profile, creating it with six drawn missions when missing. Its timers
	 * start at zero, so the first renew draws and times both batches.
	 */
	public Profile initialize(UUID player, ResearchPools pool, Random random) throws IOException {
		if (get(player) != null)
			return get(player);
		ArrayList<Mission> missions = new ArrayList<>();
		for (int i = 0; i < 6; i++)
			missions.add(new Mission(UUID.randomUUID(), pick(pool, random, i >= 3, missions), "", false));
		save(player, new Profile(List.copyOf(missions), List.of(), Collections.emptySortedSet(), false, null, 0, 0, 0, 0, 0), state.sent);
		return get(player);
	}

	/**
	 * A tier whose timer has run out gets new species for its unsent missions and a full timer. A
	 * deadline further away than a full period means the world clock went back, and counts as run
	 * out. Returns true when a tier was renewed.
	 */
	public boolean renew(UUID player, ResearchPools pool, Random random, long worldAge) throws IOException {
		Draft d = new Draft(profile(player));
		boolean renewed = false;
		for (boolean advanced : List.of(false, true)) {
			long left = (advanced ? d.yellowReset : d.blueReset) - worldAge;
			if (left > 0 && left <= (advanced ? ADVANCED_PERIOD : COPPER_PERIOD))
				continue;
			for (int i = advanced ? 3 : 0; i < (advanced ? 6 : 3); i++)
				if (!d.missions.get(i).sent())
					d.draw(i, pool, random);
			d.time(advanced, worldAge);
			renewed = true;
		}
		save(player, d);
		return renewed;
	}

	/**
	 * Unsent missions whose species fails safe get a new species and id.
	 */
	public void replaceUnsafe(UUID player, ResearchPools pool, Predicate<String> safe, Random random) throws IOException {
		Draft d = new Draft(profile(player));
		for (int i = 0; i < 6; i++)
			if (!d.missions.get(i).sent() && !safe.test(d.missions.get(i).species()))
				d.draw(i, pool, random);
		save(player, d);
	}

	/**
	 * An unsent mission keeps its ball while the ball is still listed for its tier (copper for 0-2,
	 * advanced for 3-5); otherwise it gets a random listed one, or "" when the list is empty.
	 * Returns the resulting profile.
	 */
	public Profile assignBalls(UUID player, List<String> copper, List<String> advanced, Random random) throws IOException {
		Draft d = new Draft(profile(player));
		for (int i = 0; i < 6; i++) {
			Mission m = d.missions.get(i);
			List<String> balls = i < 3 ? copper : advanced;
			if (!m.sent() && !balls.contains(m.ball()))
				d.missions.set(i, new Mission(m.id(), m.species(), balls.isEmpty() ? "" : balls.get(random.nextInt(balls.size())), false));
		}
		save(player, d);
		return get(player);
	}

	/**
	 * True for a Pokemon any player has sent or is sending. A sent Pokemon stays recorded for good.
	 */
	public boolean sent(UUID pokemon) {
		return state.sent.contains(pokemon) || state.profiles.values().stream().anyMatch(p -> p.intent != null && pokemon.equals(p.intent.pokemon));
	}

	/**
	 * Records the intent to send pokemon for the mission; finishSend settles it once the Pokemon is
	 * gone. Refused with invalid_send while another send is pending or for an unknown mission;
	 * ResearchService.eligible checks the rest first.
	 */
	public void beginSend(UUID player, UUID mission, UUID pokemon) throws IOException {
		Draft d = new Draft(profile(player));
		if (d.intent != null || d.index(mission) < 0)
			throw new IllegalArgumentException("invalid_send");
		d.intent = new Intent(mission, pokemon);
		save(player, d);
	}

	/**
	 * Marks the pending mission sent and records its Pokemon; a third send completes the tier's
	 * batch. Does nothing without a pending send.
	 */
	public void finishSend(UUID player, ResearchPools pool, Random random, long worldAge) throws IOException {
		Profile old = profile(player);
		if (old.intent() == null)
			return;
		Draft d = new Draft(old);
		d.intent = null;
		// A mission replaced while the send was pending earns nothing, but the Pokemon stays sent.
		int index = d.index(old.intent().mission());
		if (index >= 0) {
			Mission m = d.missions.get(index);
			d.missions.set(index, new Mission(m.id(), m.species(), m.ball(), true));
			boolean advanced = index >= 3;
			if (d.missions.subList(advanced ? 3 : 0, advanced ? 6 : 3).stream().allMatch(Mission::sent))
				d.complete(advanced, pool, random, worldAge, true);
		}
		HashSet<UUID> sent = new HashSet<>(state.sent);
		sent.add(old.intent().pokemon());
		save(player, d.profile(), sent);
	}

	/**
	 * Drops the reward with this key, if any.
	 */
	public void acknowledge(UUID player, String key) throws IOException {
		Draft d = new Draft(profile(player));
		d.rewards.removeIf(r -> r.key().equals(key));
		save(player, d);
	}

	/**
	 * A reward whose ticket already holds a station counts as requested.
	 */
	public void acceptExistingOutput(UUID player, String key) throws IOException {
		Draft d = new Draft(profile(player));
		d.rewards.replaceAll(r -> r.key().equals(key) ? new Reward(key, r.kind(), false) : r);
		save(player, d);
	}

	public void introduce(UUID player) throws IOException {
		Draft d = new Draft(profile(player));
		d.introduced = true;
		save(player, d);
	}

	/**
	 * Milestones are multiples of 50 up to 10000, claimable once caught reaches them. Multiples of
	 * 100 pay YELLOW and the others BLUE, straight into the output queue. The key names the
	 * threshold, so a milestone is paid once. Anything else is refused with invalid_milestone.
	 */
	public void claim(UUID player, int threshold, int caught) throws IOException {
		Draft d = new Draft(profile(player));
		if (threshold <= 0 || threshold > 10000 || threshold % 50 != 0 || threshold > caught || !d.milestones.add(threshold))
			throw new IllegalArgumentException("invalid_milestone");
		d.rewards.add(new Reward("milestone/" + threshold, threshold % 100 == 0 ? ParcelKind.YELLOW : ParcelKind.BLUE, false));
		save(player, d);
	}

	/**
	 * Gives every unsent mission a new species and id, at most once per cooldown. Returns false,
	 * changing nothing, while the cooldown runs.
	 */
	public boolean manualReset(UUID player, ResearchPools pool, Random random, long worldAge) throws IOException {
		Profile old = profile(player);
		if (old.manualRemaining(worldAge) > 0)
			return false;
		Draft d = new Draft(old);
		for (int i = 0; i < 6; i++)
			if (!d.missions.get(i).sent())
				d.draw(i, pool, random);
		d.manualReset = worldAge + MANUAL_COOLDOWN;
		save(player, d);
		return true;
	}

	/**
	 * Releases the oldest reward of this kind that waits for a request into the output queue. The
	 * tier's waiting batch starts then, with a full timer. Returns false when none waits.
	 */
	public boolean requestReward(UUID player, ParcelKind kind, ResearchPools pool, Random random, long worldAge) throws IOException {
		Draft d = new Draft(profile(player));
		for (int i = 0; i < d.rewards.size(); i++) {
			Reward r = d.rewards.get(i);
			if (r.awaitingRequest() && r.kind() == kind) {
				d.rewards.set(i, new Reward(r.key(), kind, false));
				d.time(kind == ParcelKind.YELLOW, worldAge);
				save(player, d);
				return true;
			}
		}
		return false;
	}

	/**
	 * Completes the batch of each listed tier that is not already ready, as a third send would.
	 * awaitRequest false puts the reward straight into the output queue instead of waiting for a
	 * request.
	 */
	public void completeProgress(UUID player, Set<ParcelKind> kinds, ResearchPools pool, Random random, long worldAge, boolean awaitRequest) throws IOException {
		Profile old = profile(player);
		Draft d = new Draft(old);
		for (boolean advanced : List.of(false, true))
			if (kinds.contains(advanced ? ParcelKind.YELLOW : ParcelKind.BLUE) && !old.ready(advanced))
				d.complete(advanced, pool, random, worldAge, awaitRequest);
		save(player, d);
	}

	/**
	 * The advanced tier draws a rare species half of the time, when one is free. A species already
	 * on the board is drawn only when the pool holds nothing else.
	 */
	private static String pick(ResearchPools pool, Random random, boolean advanced, List<Mission> board) {
		List<String> taken = board.stream().map(Mission::species).toList();
		List<String> rare = pool.rare().stream().filter(s -> !taken.contains(s)).toList();
		List<String> free = pool.species().stream().filter(s -> !taken.contains(s)).toList();
		List<String> from = advanced && !rare.isEmpty() && random.nextBoolean() ? rare : free.isEmpty() ? pool.species() : free;
		if (from.isEmpty())
			throw new IllegalStateException("No species for Oak research");
		return from.get(random.nextInt(from.size()));
	}

	private boolean save(UUID player, Draft d) throws IOException {
		return save(player, d.profile(), state.sent);
	}

	private boolean save(UUID player, Profile next, Set<UUID> sent) throws IOException {
		if (next.equals(get(player)) && sent.equals(state.sent))
			return false;
		// Copies are changed and committed, so if commit throws, the current state stays untouched.
		HashMap<String, Profile> profiles = new HashMap<>(state.profiles);
		profiles.put(player.toString(), next);
		commit(new State(1, profiles, sent));
		return true;
	}

	// Writes to a temporary file, syncs it, then atomically replaces the ledger.
	private void commit(State next) throws IOException {
		Files.createDirectories(file.getParent());
		// The temp name is fixed next to the ledger. A file left by a failed commit is truncated by
		// the next one.
		Path temp = file.resolveSibling(file.getFileName() + ".tmp");
		byte[] data = OakConfig.GSON.toJson(next).getBytes(StandardCharsets.UTF_8);
		try (FileChannel out = FileChannel.open(temp, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			// A single write may take only part of the buffer.
			while (buffer.hasRemaining())
				out.write(buffer);
			out.force(true);
		}
		// state changes only after the move, so a failed commit leaves memory matching the file.
		Files.move(temp, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		state = next;
	}

	/**
	 * blueReset, yellowReset and manualReset are world ticks: when each tier's batch renews and
	 * when the next manual reroll is allowed.
	 */
	public record Profile(List<Mission> missions, List<Reward> rewards, Set<Integer> milestones, boolean introduced, Intent intent, int blueCycle, int yellowCycle, long blueReset, long yellowReset, long manualReset) {
		/**
		 * True while a batch reward of the tier's kind waits for its request.
		 */
		public boolean ready(boolean advanced) {
			ParcelKind kind = advanced ? ParcelKind.YELLOW : ParcelKind.BLUE;
			return rewards.stream().anyMatch(r -> r.awaitingRequest() && r.kind() == kind);
		}

		/**
		 * 3 for a ready tier, otherwise its sent missions (0-2).
		 */
		public int displayedProgress(boolean yellow) {
			return ready(yellow) ? 3 : (int) missions.subList(yellow ? 3 : 0, yellow ? 6 : 3).stream().filter(Mission::sent).count();
		}

		public long reset(boolean advanced) {
			return advanced ? yellowReset : blueReset;
		}

		/**
		 * Ticks until the next manual reroll, 0..48000. A wait longer than the cooldown means the
		 * world clock went back, and counts as over.
		 */
		public long manualRemaining(long worldAge) {
			long left = manualReset - worldAge;
			return left > 0 && left <= MANUAL_COOLDOWN ? left : 0;
		}
	}

	/**
	 * ball is a Poke Ball name, or "" when none is assigned.
	 */
	public record Mission(UUID id, String species, String ball, boolean sent) {}

	/**
	 * awaitingRequest rewards are batch rewards not yet requested at a PC; the others wait only for
	 * their ticket.
	 */
	public record Reward(String key, ParcelKind kind, boolean awaitingRequest) {}

	/**
	 * A send begun but not yet settled.
	 */
	public record Intent(UUID mission, UUID pokemon) {}

	/**
	 * sent holds every Pokemon recorded as sent, for all players.
	 */
	private record State(int schema, Map<String, Profile> profiles, Set<UUID> sent) {}

	/**
	 * A mutable copy of a profile that methods change before saving it.
	 */
	private static final class Draft {
		final ArrayList<Mission> missions;
		final ArrayList<Reward> rewards;
		final TreeSet<Integer> milestones;
		boolean introduced;
		Intent intent;
		int blueCycle;
		int yellowCycle;
		long blueReset;
		long yellowReset;
		long manualReset;

		Draft(Profile p) {
			missions = new ArrayList<>(p.missions);
			rewards = new ArrayList<>(p.rewards);
			milestones = new TreeSet<>(p.milestones);
			introduced = p.introduced;
			intent = p.intent;
			blueCycle = p.blueCycle;
			yellowCycle = p.yellowCycle;
			blueReset = p.blueReset;
			yellowReset = p.yellowReset;
			manualReset = p.manualReset;
		}

		Profile profile() {
			return new Profile(List.copyOf(missions), List.copyOf(rewards), Collections.unmodifiableSortedSet(new TreeSet<>(milestones)), introduced, intent, blueCycle, yellowCycle, blueReset, yellowReset, manualReset);
		}

		int index(UUID mission) {
			for (int i = 0; i < 6; i++)
				if (missions.get(i).id().equals(mission))
					return i;
			return -1;
		}

		// A drawn mission is a new mission: new id, no ball yet, not sent.
		void draw(int index, ResearchPools pool, Random random) {
			missions.set(index, new Mission(UUID.randomUUID(), pick(pool, random, index >= 3, missions), "", false));
		}

		void time(boolean advanced, long worldAge) {
			if (advanced)
				yellowReset = worldAge + ADVANCED_PERIOD;
			else
				blueReset = worldAge + COPPER_PERIOD;
		}

		/**
		 * The reward key is drawn once and stored, so it names the same token on every flush and
		 * never another reward's.
		 */
		void complete(boolean advanced, ResearchPools pool, Random random, long worldAge, boolean awaitRequest) {
			ParcelKind kind = advanced ? ParcelKind.YELLOW : ParcelKind.BLUE;
			if (advanced)
				yellowCycle++;
			else
				blueCycle++;
			rewards.add(new Reward("batch/" + kind.name().toLowerCase(Locale.ROOT) + "/" + UUID.randomUUID(), kind, awaitRequest));
			for (int i = advanced ? 3 : 0; i < (advanced ? 6 : 3); i++)
				draw(i, pool, random);
			time(advanced, worldAge);
		}
	}
}
