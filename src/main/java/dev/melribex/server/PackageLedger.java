/*
 * Keeps a JSON ledger of parcel tickets, keyed by token UUID strings, plus the set of players
 * already given an automatic grant. The constructor loads or creates schema 1 state and turns any
 * malformed ticket into an IOException. Mutators never edit the current maps: each copies them,
 * builds a replacement Ticket record and commits a new State. A failed write therefore leaves the
 * in-memory state unchanged. A ticket starts unused and pending, may be reserved and moved between
 * stations, may be claimed for a recipient, and ends consumed.
 */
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class PackageLedger {
   private final Path file;
   private State state;

   public PackageLedger(Path file) throws IOException {
      this.file = file;
      // A missing file yields an empty schema-1 state; a file holding JSON null gives a null
      // state, which the check below rejects.
      this.state = Files.exists(file) ? OakConfig.GSON.fromJson(Files.readString(file), State.class) : new State(1, new HashSet<>(), new HashMap<>());
      if (this.state != null && this.state.schema == 1 && this.state.automaticPlayers != null && this.state.tickets != null) {
         try {
            Iterator<Map.Entry<String, Ticket>> iterator = this.state.tickets.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, Ticket> entry = iterator.next();
               // These parse calls only validate; a malformed key, owner or holder throws and is
               // rethrown as IOException.
               UUID.fromString(entry.getKey());
               Ticket ticket = Objects.requireNonNull(entry.getValue());
               UUID.fromString(ticket.owner);
               UUID.fromString(ticket.holder());
               // Non-starter tickets must carry between 1 and 128 offers; starter tickets may have
               // none.
               if (ticket.parcelKind() != ParcelKind.STARTER && (ticket.offers == null || ticket.offers.isEmpty() || ticket.offers.size() > 128)) {
                  throw new IllegalArgumentException("Invalid reward offers");
               }
            }
         } catch (RuntimeException exception) {
            throw new IOException("Invalid Oak ticket", exception);
         }

      } else {
         throw new IOException("Invalid Oak ledger; restore a backup, never delete claims to bypass this error");
      }
   }

   public boolean automaticallyGranted(UUID player) {
      return this.state.automaticPlayers.contains(player.toString());
   }

   public Ticket ticket(UUID token) {
      return token == null ? null : this.state.tickets.get(token.toString());
   }

   public UUID issue(UUID player, boolean automatic) throws IOException {
      // An automatic issue is refused for a player already recorded; manual issues are unlimited
      // and don't record the player.
      if (automatic && this.automaticallyGranted(player)) {
         throw new IllegalStateException("already_granted");
      } else {
         UUID token = UUID.randomUUID();
         Set<String> players = new HashSet<>(this.state.automaticPlayers);
         if (automatic) {
            players.add(player.toString());
         }

         Map<String, Ticket> tickets = new HashMap<>(this.state.tickets);
         // Plain tickets have no kind, offers, station or recipient, and start unused and pending.
         tickets.put(token.toString(), new Ticket(player.toString(), false, true));
         this.commit(new State(1, players, tickets));
         return token;
      }
   }

   public UUID issueReward(UUID player, String key, ParcelKind kind, List<String> offers) throws IOException {
      return this.issueReward(player, key, kind, offers, false);
   }

   public UUID issueReward(UUID player, String key, ParcelKind kind, List<String> offers, boolean terminal) throws IOException {
      // Starter kind or an empty offer list is rejected before any token is built.
      if (kind != ParcelKind.STARTER && !offers.isEmpty()) {
         // Deterministic token so the same reward key is only ever issued once per player.
         UUID token = UUID.nameUUIDFromBytes(("oak/reward/" + player + "/" + key).getBytes(StandardCharsets.UTF_8));
         Ticket existing = this.ticket(token);
         if (existing != null) {
            // Repeating the same player, key and kind returns the existing token without writing;
            // a token held by another owner or kind fails.
            if (existing.owner.equals(player.toString()) && existing.parcelKind() == kind) {
               return token;
            } else {
               throw new IOException("Reward identity conflict");
            }
         } else {
            HashMap<String, Ticket> tickets = new HashMap<>(this.state.tickets);
            // List.copyOf stores an unmodifiable copy, so later changes to the caller's list don't
            // reach the ledger.
            tickets.put(token.toString(), new Ticket(player.toString(), false, true, kind.name(), List.copyOf(offers), terminal, null, null));
            this.commit(new State(1, new HashSet<>(this.state.automaticPlayers), tickets));
            return token;
         }
      } else {
         throw new IllegalArgumentException("Invalid reward");
      }
   }

   public void markDelivered(UUID token) throws IOException {
      this.change(token, false, false);
   }

   public void reserve(UUID token, String station) throws IOException {
      Ticket old = Objects.requireNonNull(this.ticket(token));
      // Only an unused, pending, terminal ticket can be reserved; any station already set is
      // overwritten.
      if (!old.used && old.pendingDelivery && old.terminal) {
         HashMap<String, Ticket> tickets = new HashMap<>(this.state.tickets);
         tickets.put(token.toString(), new Ticket(old.owner, false, true, old.kind, old.offers, true, station, old.recipient));
         this.commit(new State(1, new HashSet<>(this.state.automaticPlayers), tickets));
      } else {
         throw new IllegalArgumentException("invalid_package");
      }
   }

   public boolean moveOutput(UUID token, String from, String to) throws IOException {
      Ticket old = this.ticket(token);
      // Answers false instead of throwing, and succeeds only when the ticket currently sits at
      // station from.
      if (old != null && !old.used && old.pendingDelivery && old.terminal && Objects.equals(old.station, from)) {
         HashMap<String, Ticket> tickets = new HashMap<>(this.state.tickets);
         tickets.put(token.toString(), new Ticket(old.owner, false, true, old.kind, old.offers, true, to, old.recipient));
         this.commit(new State(1, new HashSet<>(this.state.automaticPlayers), tickets));
         return true;
      } else {
         return false;
      }
   }

   public boolean claimOutput(UUID token, String station, UUID recipient) throws IOException {
      Ticket old = this.ticket(token);
      if (old != null && !old.used && old.pendingDelivery && old.terminal && Objects.equals(old.station, station)) {
         HashMap<String, Ticket> tickets = new HashMap<>(this.state.tickets);
         // Claiming clears terminal and station and sets recipient, so holder() now returns the
         // recipient and the ticket appears in that player's pending() list.
         tickets.put(token.toString(), new Ticket(old.owner, false, true, old.kind, old.offers, false, null, recipient.toString()));
         this.commit(new State(1, new HashSet<>(this.state.automaticPlayers), tickets));
         return true;
      } else {
         return false;
      }
   }

   public void keepOnDeath(UUID token) throws IOException {
      this.change(token, false, true);
   }

   public void consume(UUID token) throws IOException {
      Ticket t = this.ticket(token);
      if (t != null && !t.used) {
         this.change(token, true, false);
      } else {
         throw new IllegalArgumentException("invalid_package");
      }
   }

   /**
    * Shared by markDelivered, keepOnDeath and consume, and refuses tickets already used. Terminal
    * and station survive only when the new pending flag is true: markDelivered (false, false)
    * clears both, while keepOnDeath (false, true) keeps them.
    */
   private void change(UUID token, boolean used, boolean pending) throws IOException {
      Ticket old = this.ticket(token);
      if (old != null && !old.used) {
         Map<String, Ticket> tickets = new HashMap<>(this.state.tickets);
         tickets.put(token.toString(), new Ticket(old.owner, used, pending, old.kind, old.offers, pending && old.terminal, pending ? old.station : null, old.recipient));
         this.commit(new State(1, new HashSet<>(this.state.automaticPlayers), tickets));
      } else {
         throw new IllegalArgumentException("invalid_package");
      }
   }

   public List<UUID> pending(UUID player) {
      // Lists tokens the player currently holds that are unused, pending and not terminal, which
      // excludes tickets parked at a station.
      return this.state.tickets.entrySet().stream().filter((e) -> e.getValue().holder().equals(player.toString()) && !e.getValue().used && e.getValue().pendingDelivery && !e.getValue().terminal).map((e) -> UUID.fromString(e.getKey())).toList();
   }

   // Writes to a temporary file, syncs it, then atomically replaces the ledger.
   private void commit(State next) throws IOException {
      Files.createDirectories(this.file.getParent());
      // The temp file sits beside the ledger, so the atomic move stays within one directory.
      Path temp = this.file.resolveSibling(this.file.getFileName() + ".tmp");
      byte[] data = OakConfig.GSON.toJson(next).getBytes(StandardCharsets.UTF_8);

      try (FileChannel out = FileChannel.open(temp, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
         ByteBuffer buffer = ByteBuffer.wrap(data);

         // A single write call may not drain the buffer, so it repeats until nothing remains.
         while(buffer.hasRemaining()) {
            out.write(buffer);
         }

         // Flushes content and metadata to storage before the rename makes the new file visible.
         out.force(true);
      }

      Files.move(temp, this.file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
      // Memory is updated only after the file is replaced, so readers never see state that was not
      // saved.
      this.state = next;
   }

   /**
    * holder() is the recipient once a ticket is claimed, else the owner.
    */
   public static record Ticket(String owner, boolean used, boolean pendingDelivery, String kind, List<String> offers, boolean terminal, String station, String recipient) {
      public Ticket(String owner, boolean used, boolean pendingDelivery) {
         this(owner, used, pendingDelivery, null, null, false, null, null);
      }

      public String holder() {
         return this.recipient == null ? this.owner : this.recipient;
      }

      public ParcelKind parcelKind() {
         return ParcelKind.parse(this.kind);
      }
   }

   public static record State(int schema, Set<String> automaticPlayers, Map<String, Ticket> tickets) {
   }
}
