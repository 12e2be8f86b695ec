// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * One field of a record type {@code O}: its MapCodec and the getter that reads it from an O.
 * Usage: {@code RecordCodecBuilder.create(i -> i.group(a.fieldOf("a").forGetter(R::a), ...).apply(i, R::new))},
 * with 1 to 3 fields.
 */
public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		return mapCodec(builder).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return record.codec;
	}

	private <T> DataResult<F> decodeField(DynamicOps<T> ops, Map<String, T> input) {
		return codec.decode(ops, input);
	}

	private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> prefix) {
		return codec.encode(getter.apply(value), ops, prefix);
	}

	/** Decodes the fields (stopping at the first error) and calls the constructor. */
	private interface Decoder<O> {
		<T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input);
	}

	private static <O> RecordCodecBuilder<O, O> record(Decoder<O> decoder, List<RecordCodecBuilder<O, ?>> fields) {
		return new RecordCodecBuilder<>(value -> value, new MapCodec<>() {
			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
				return decoder.decode(ops, input);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> prefix) {
				DataResult<Map<String, T>> result = DataResult.success(prefix);
				for (RecordCodecBuilder<O, ?> field : fields) {
					// Once a field fails, the later fields are skipped and only that field's error
					// is returned; DataFixerUpper keeps going and combines the errors.
					result = result.flatMap(map -> field.encodeField(value, ops, map));
				}
				return result;
			}
		});
	}

	/** Passed to the builder function; {@code group} gathers the fields. */
	public static final class Instance<O> {
		private Instance() {
		}

		public <F1> Group1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new Group1<>(f1);
		}

		/**
		 * This stub has only one-field and three-field groups, while DataFixerUpper's Instance has
		 * group overloads for many more field counts, so a two-field record will not compile
		 * against this stub.
		 */
		public <F1, F2, F3> Group3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
			return new Group3<>(f1, f2, f3);
		}
	}

	public static final class Group1<O, F1> {
		private final RecordCodecBuilder<O, F1> f1;

		private Group1(RecordCodecBuilder<O, F1> f1) {
			this.f1 = f1;
		}

		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> constructor) {
			return record(new Decoder<>() {
				@Override
				public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
					return f1.decodeField(ops, input).map(constructor);
				}
			}, List.of(f1));
		}
	}

	public static final class Group3<O, F1, F2, F3> {
		private final RecordCodecBuilder<O, F1> f1;
		private final RecordCodecBuilder<O, F2> f2;
		private final RecordCodecBuilder<O, F3> f3;

		private Group3(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
			this.f1 = f1;
			this.f2 = f2;
			this.f3 = f3;
		}

		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
			return record(new Decoder<>() {
				@Override
				public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
					// Decoding stops at the first field that fails and reports only that field's
					// error, while DataFixerUpper decodes every field and joins all of their
					// errors into one message.
					return f1.decodeField(ops, input).flatMap(a -> f2.decodeField(ops, input)
							.flatMap(b -> f3.decodeField(ops, input).map(c -> constructor.apply(a, b, c))));
				}
			}, List.of(f1, f2, f3));
		}
	}
}
