/*
 * Defines the wire format for the research screen: a Snapshot sent from server to client with the
 * session, missions and their candidates, the team and reset timers, and an Action sent from
 * client to server that names an operation with optional mission and candidate ids. In each codec
 * the encoder and decoder must stay in step field for field. Every decoded count, small number and
 * string is range-checked through the shared helpers at the bottom. A bad value throws
 * IllegalArgumentException, so a malformed packet is rejected instead of being built.
 */
package dev.melribex.network;

import dev.melribex.MelriBex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ResearchPayloads {
    /**
     * Missions and team entries share this record; writeCandidate and readCandidate fix its wire
     * order, which matches the order of the components here.
     */
    public record Candidate(UUID id, String name, int level, String ball, boolean shiny, boolean party, String blocked, boolean nicknamed) {}
    public record TeamMember(int slot, String species, Candidate pokemon) {}
    /**
     * On the wire, ball comes right after species and before sent and the candidates, which
     * differs from the component order here; the decoder follows the wire order.
     */
    public record Mission(UUID id, String species, boolean sent, List<Candidate> candidates, String ball) {}
    /**
     * The decoder accepts at most six missions, 200 claimed entries, six team members and progress
     * values up to 3. A snapshot built beyond those limits still encodes but fails to decode on
     * the receiving side.
     */
    public record Snapshot(UUID session, boolean opening, boolean expired, int caught, int total, List<Integer> claimed,
                           List<Mission> missions, String message, int queued, List<TeamMember> team, int blueProgress,
                           int yellowProgress, long blueRemaining, long yellowRemaining, boolean tutorial,
                           long manualRemaining) implements class_8710 {
        /**
         * Derives the two progress counters from the missions' sent flags: blue counts sent
         * missions among the first three, yellow counts them among the rest. For example, flags
         * T,F,T,F,F,T give blue 2 and yellow 1. Both reset timers and manualRemaining start at 0,
         * and tutorial starts false.
         */
        public Snapshot(UUID session, boolean opening, boolean expired, int caught, int total, List<Integer> claimed,
                        List<Mission> missions, String message, int queued, List<TeamMember> team) {
            this(session, opening, expired, caught, total, claimed, missions, message, queued, team,
                    (int) missions.stream().limit(3).filter(Mission::sent).count(),
                    (int) missions.stream().skip(3).filter(Mission::sent).count(), 0, 0, false, 0);
        }
        public static final class_8710.class_9154<Snapshot> ID = new class_8710.class_9154<>(MelriBex.id("research_v5"));
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56437((b, p) -> {
            // The write order below is the protocol, and the decoder reads the same fields in the
            // same sequence. A field added or moved here must be mirrored there.
            b.method_10797(p.session); b.method_52964(p.opening); b.method_52964(p.expired); b.method_10804(p.caught); b.method_10804(p.total); b.method_10804(p.claimed.size());
            for (int i : p.claimed) b.method_10804(i); b.method_10804(p.missions.size());
            for (Mission m : p.missions) { b.method_10797(m.id); b.method_10788(m.species, 128); b.method_10788(m.ball, 128); b.method_52964(m.sent); b.method_10804(m.candidates.size());
                for (Candidate c : m.candidates) writeCandidate(b, c); }
            b.method_10788(p.message, 128); b.method_10804(p.queued); b.method_10804(p.team.size());
            for (TeamMember member : p.team) { b.method_10804(member.slot); b.method_10788(member.species, 128); writeCandidate(b, member.pokemon); }
            // These trailing fields are written last so that they line up with the final
            // constructor arguments that the decoder reads.
            b.method_10804(p.blueProgress); b.method_10804(p.yellowProgress); b.method_52974(p.blueRemaining); b.method_52974(p.yellowRemaining); b.method_52964(p.tutorial); b.method_52974(p.manualRemaining);
        }, b -> {
            // Each count is bounded before its loop runs, so a corrupt length cannot drive a long
            // or negative read.
            UUID session = b.method_10790(); boolean opening = b.readBoolean(); boolean expired = b.readBoolean(); int caught = bound(b, 10000), total = bound(b, 10000);
            List<Integer> claimed = new ArrayList<>(); int n = bound(b, 200); for (int i = 0; i < n; i++) claimed.add(bound(b, 10000));
            List<Mission> missions = new ArrayList<>(); int missionCount = bound(b, 6); for (int i = 0; i < missionCount; i++) {
                // Each mission may carry at most 128 candidates.
                UUID id = b.method_10790(); String species = b.method_10800(128), ball = b.method_10800(128); boolean sent = b.readBoolean(); List<Candidate> candidates = new ArrayList<>(); int cn = bound(b, 128);
                for (int j = 0; j < cn; j++) candidates.add(readCandidate(b)); missions.add(new Mission(id, species, sent, List.copyOf(candidates), ball));
            }
            // The slots and ids sets collect values across all team members so that duplicates can
            // be caught.
            String message = b.method_10800(128); int queued = bound(b, 100000); List<TeamMember> team = new ArrayList<>(); var slots = new HashSet<Integer>(); var ids = new HashSet<UUID>();
            int teamCount = bound(b, 6); for (int i = 0; i < teamCount; i++) { int slot = bound(b, 5); String species = b.method_10800(128); Candidate pokemon = readCandidate(b);
                // A member is rejected if its slot (0 to 5) or its candidate id repeats, or if its
                // candidate is not flagged party. One bad member discards the whole snapshot.
                if (!slots.add(slot) || !ids.add(pokemon.id()) || !pokemon.party()) throw new IllegalArgumentException("Invalid research team"); team.add(new TeamMember(slot, species, pokemon)); }
            // Java evaluates constructor arguments left to right, so the trailing reads run in the
            // writer's order: two progress values, blue then yellow remaining, tutorial, then
            // manual remaining. List.copyOf makes every list unmodifiable.
            return new Snapshot(session, opening, expired, caught, total, List.copyOf(claimed), List.copyOf(missions), message, queued, List.copyOf(team),
                    bound(b, 3), bound(b, 3), remaining(b), remaining(b), b.readBoolean(), ResearchPayloads.manualRemaining(b));
        });
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
    private static void writeCandidate(class_9129 b, Candidate c) { b.method_10797(c.id); b.method_10788(c.name, 128); b.method_10804(c.level); b.method_10788(c.ball, 128); b.method_52964(c.shiny); b.method_52964(c.party); b.method_10788(c.blocked, 128); b.method_52964(c.nicknamed); }
    /**
     * Relies on left-to-right argument evaluation to read the fields in writeCandidate's order;
     * level is capped at 10000.
     */
    private static Candidate readCandidate(class_9129 b) { return new Candidate(b.method_10790(), b.method_10800(128), bound(b, 10000), b.method_10800(128), b.readBoolean(), b.readBoolean(), b.method_10800(128), b.readBoolean()); }
    /**
     * Constants travel by position, so reordering or inserting them changes what an encoded value
     * decodes to.
     */
    public enum Operation { REFRESH, SEND, CLAIM, CLOSE, TUTORIAL_DONE, REROLL, REQUEST_BLUE, REQUEST_YELLOW }
    /**
     * mission and pokemon may be null and are encoded as a presence flag followed by the UUID.
     * threshold decodes only within 0 to 10000.
     */
    public record Action(UUID session, Operation operation, UUID mission, UUID pokemon, int threshold) implements class_8710 {
        public static final class_8710.class_9154<Action> ID = new class_8710.class_9154<>(MelriBex.id("research_action_v2"));
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56437((b, p) -> { b.method_10797(p.session); b.method_10817(p.operation); nullable(b, p.mission); nullable(b, p.pokemon);
            b.method_10804(p.threshold); }, b -> new Action(b.method_10790(), b.method_10818(Operation.class), nullable(b), nullable(b), bound(b, 10000)));
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
    /**
     * Blue and yellow reset times must lie in 0 to 216000; a negative or larger value aborts
     * decoding.
     */
    private static long remaining(class_9129 b) { long n = b.readLong(); if (n < 0 || n > 216000) throw new IllegalArgumentException("Invalid reset time"); return n; }
    /**
     * Same check with a tighter ceiling of 48000, used for the manual reset timer.
     */
    private static long manualRemaining(class_9129 b) { long n = b.readLong(); if (n < 0 || n > 48000) throw new IllegalArgumentException("Invalid manual reset time"); return n; }
    /**
     * Writes a presence flag and then the UUID only when it is non-null; the reading overload
     * below mirrors this.
     */
    private static void nullable(class_9129 b, UUID id) { b.method_52964(id != null); if (id != null) b.method_10797(id); }
    private static UUID nullable(class_9129 b) { return b.readBoolean() ? b.method_10790() : null; }
    /**
     * Reads a var-int and rejects anything outside 0 to max. For example, bound(b, 6) accepts 0
     * through 6 and throws on 7 or -1.
     */
    private static int bound(class_9129 b, int max) { int n = b.method_10816(); if (n < 0 || n > max) throw new IllegalArgumentException("Invalid research packet"); return n; }
    /**
     * Snapshot is registered only for server-to-client traffic and Action only for
     * client-to-server traffic.
     */
    public static void register() { PayloadTypeRegistry.playS2C().register(Snapshot.ID, Snapshot.CODEC); PayloadTypeRegistry.playC2S().register(Action.ID, Action.CODEC); }
}
