// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads and writes a value as some fields of a map (keyed by field name). Implementations provide
 * {@link #decode} and {@link #encode}; {@link #codec()} makes a Codec for a whole map.
 */
public abstract class MapCodec<A> {
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

	/** Puts this value's fields into {@code prefix} and returns it. */
	public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix);

	/** A record field read and written through {@code getter}, for RecordCodecBuilder's group. */
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
				return ops.getMapValues(input).flatMap(entries -> {
					Map<String, T> fields = new LinkedHashMap<>();
					for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries::iterator) {
						DataResult<String> key = ops.getStringValue(entry.getFirst());
						if (key.isError()) {
							return key.mapError(message -> "Map key: " + message).map(k -> null);
						}
						fields.put(key.result().orElseThrow(), entry.getSecond());
					}
					return self.decode(ops, fields);
				});
			}

			@Override
			public <T> DataResult<T> encode(A value, DynamicOps<T> ops) {
				return self.encode(value, ops, new LinkedHashMap<>()).map(fields -> ops.createMap(fields.entrySet().stream()
						.map(field -> Pair.of(ops.createString(field.getKey()), field.getValue()))));
			}
		};
	}
}
