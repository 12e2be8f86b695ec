// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Reads values of type {@code A} from, and writes them to, any {@link DynamicOps} format.
 * Implementations provide {@link #decode} and {@link #encode}.
 */
public interface Codec<A> {
	Codec<Integer> INT = new Codec<>() {
		@Override
		public <T> DataResult<Integer> decode(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::intValue);
		}

		@Override
		public <T> DataResult<T> encode(Integer value, DynamicOps<T> ops) {
			return DataResult.success(ops.createInt(value));
		}
	};

	Codec<Long> LONG = new Codec<>() {
		@Override
		public <T> DataResult<Long> decode(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::longValue);
		}

		@Override
		public <T> DataResult<T> encode(Long value, DynamicOps<T> ops) {
			return DataResult.success(ops.createLong(value));
		}
	};

	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<String> decode(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}

		@Override
		public <T> DataResult<T> encode(String value, DynamicOps<T> ops) {
			return DataResult.success(ops.createString(value));
		}
	};

	/** Keeps the input as it is (with its ops); encoding converts it to the target ops. */
	Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
		@Override
		public <T> DataResult<Dynamic<?>> decode(DynamicOps<T> ops, T input) {
			return DataResult.success(new Dynamic<>(ops, input));
		}

		@Override
		public <T> DataResult<T> encode(Dynamic<?> value, DynamicOps<T> ops) {
			return DataResult.success(value.convert(ops).getValue());
		}
	};

	<T> DataResult<A> decode(DynamicOps<T> ops, T input);

	<T> DataResult<T> encode(A value, DynamicOps<T> ops);

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decode(ops, input);
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		return encode(value, ops);
	}

	/** An int codec that rejects values outside min..max (inclusive), both ways. */
	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
				? DataResult.success(value)
				: DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
		return INT.validate(check);
	}

	/** Checks each decoded and each encoded value; an error result stops it. */
	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return comapFlatMap(check, value -> value).flatComap(check);
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
	}

	/** Decoding may fail through {@code to}; encoding through {@code from} cannot. */
	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<S> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).flatMap(value -> to.apply(value).<S>map(result -> result));
			}

			@Override
			public <T> DataResult<T> encode(S value, DynamicOps<T> ops) {
				return self.encode(from.apply(value), ops);
			}
		};
	}

	/** Encoding goes through {@code check} first (used by validate); decoding is unchanged. */
	private Codec<A> flatComap(Function<A, DataResult<A>> check) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input);
			}

			@Override
			public <T> DataResult<T> encode(A value, DynamicOps<T> ops) {
				return check.apply(value).flatMap(checked -> self.encode(checked, ops));
			}
		};
	}

	/** A list codec; decoding stops at the first bad element and names its index. */
	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<List<A>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<A> values = new ArrayList<>();
					Iterator<T> it = stream.iterator();
					while (it.hasNext()) {
						int index = values.size();
						DataResult<A> value = element.decode(ops, it.next());
						if (value.isError()) {
							return value.mapError(message -> "[" + index + "]: " + message).map(v -> null);
						}
						values.add(value.result().orElse(null));
					}
					return DataResult.success(Collections.unmodifiableList(values));
				});
			}

			@Override
			public <T> DataResult<T> encode(List<A> values, DynamicOps<T> ops) {
				List<T> encoded = new ArrayList<>();
				for (A value : values) {
					DataResult<T> result = element.encode(value, ops);
					if (result.isError()) {
						int index = encoded.size();
						return result.mapError(message -> "[" + index + "]: " + message);
					}
					encoded.add(result.result().orElse(null));
				}
				return DataResult.success(ops.createList(encoded.stream()));
			}
		};
	}

	/** A required field of a map. */
	default MapCodec<A> fieldOf(String name) {
		return field(name, false, null);
	}

	/** A field that decodes to {@code defaultValue} when absent and is left out when equal to it. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return field(name, true, defaultValue);
	}

	private MapCodec<A> field(String name, boolean optional, A defaultValue) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, java.util.Map<String, T> input) {
				T value = input.get(name);
				if (value == null) {
					return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "Missing field \"" + name + "\"");
				}
				return self.decode(ops, value).mapError(message -> name + ": " + message);
			}

			@Override
			public <T> DataResult<java.util.Map<String, T>> encode(A value, DynamicOps<T> ops, java.util.Map<String, T> prefix) {
				if (optional && Objects.equals(value, defaultValue)) {
					return DataResult.success(prefix);
				}
				return self.encode(value, ops).mapError(message -> name + ": " + message).map(encoded -> {
					prefix.put(name, encoded);
					return prefix;
				});
			}
		};
	}
}
