/*
 * Holds one EV bank as an immutable value: its id, stored EVs and a non-negative revision counter.
 * It provides a codec for storage and a packet codec for the network. identified() assigns a
 * random id to an unassigned bank, and changed() swaps the EVs while advancing the revision.
 */
package dev.melribex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.class_4844;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A bank's id, stored EVs and revision counter. */
public record EvBankData(UUID id, EvValues evs, long revision) {
  /**
   * Sentinel id for a bank that has no identity yet; identified() replaces it with a random UUID.
   */
  public static final UUID UNASSIGNED = new UUID(0, 0);
  public static final EvBankData EMPTY = new EvBankData(UNASSIGNED, EvValues.ZERO, 0);
  /**
   * evs and revision may be absent when decoding and default to zero. A negative revision fails
   * decoding instead of reaching the constructor's exception.
   */
  public static final Codec<EvBankData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
      class_4844.field_40825.fieldOf("id").forGetter(EvBankData::id),
      EvValues.CODEC.optionalFieldOf("evs", EvValues.ZERO).forGetter(EvBankData::evs),
      Codec.LONG.validate(value -> value >= 0 ? DataResult.success(value)
          : DataResult.error(() -> "Negative bank revision"))
          .optionalFieldOf("revision", 0L).forGetter(EvBankData::revision)
  ).apply(instance, EvBankData::new));
  /**
   * Wire order is the id, then each EV value, then the revision. The reader takes exactly six
   * values, so array() must yield six for a round trip.
   */
  public static final class_9139<class_9129, EvBankData> PACKET_CODEC =
      class_9139.method_56437((buffer, bank) -> {
        buffer.method_10797(bank.id);
        for (int value : bank.evs.array()) {
          buffer.method_10804(value);
        }
        buffer.method_10791(bank.revision);
      }, buffer -> {
        UUID id = buffer.method_10790();
        int[] values = new int[6];
        for (int i = 0; i < values.length; i++) {
          values[i] = buffer.method_10816();
        }
        return new EvBankData(id, EvValues.of(values), buffer.method_10792());
      });

  public EvBankData { if (id == null || evs == null || revision < 0) throw new IllegalArgumentException("Invalid bank data"); }
  public EvBankData identified() { return id.equals(UNASSIGNED) ? new EvBankData(UUID.randomUUID(), evs, revision) : this; }
  /**
   * At Long.MAX_VALUE the revision wraps to 0 instead of overflowing to a negative value, which
   * the constructor would reject.
   */
  public EvBankData changed(EvValues values) { return new EvBankData(id, values, revision == Long.MAX_VALUE ? 0 : revision + 1); }
}
