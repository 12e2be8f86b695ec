// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

/** A value together with the ops that read it; {@link #convert} rewrites it for other ops. */
public final class Dynamic<T> {
	private final DynamicOps<T> ops;
	private final T value;

	public Dynamic(DynamicOps<T> ops, T value) {
		this.ops = ops;
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	/**
	 * The same data in {@code outOps}. Each value is tried as a map, a list, a string, a number,
	 * then a boolean; anything else becomes {@code outOps.empty()}.
	 */
	public <U> Dynamic<U> convert(DynamicOps<U> outOps) {
		return new Dynamic<>(outOps, convert(ops, outOps, value));
	}

	private static <T, U> U convert(DynamicOps<T> in, DynamicOps<U> out, T value) {
		DataResult<Stream<Pair<T, T>>> map = in.getMapValues(value);
		if (map.isSuccess()) {
			return out.createMap(map.getOrThrow().map(entry -> Pair.of(convert(in, out, entry.getFirst()), convert(in, out, entry.getSecond()))));
		}
		DataResult<Stream<T>> list = in.getStream(value);
		if (list.isSuccess()) {
			return out.createList(list.getOrThrow().map(element -> convert(in, out, element)));
		}
		DataResult<String> string = in.getStringValue(value);
		if (string.isSuccess()) {
			return out.createString(string.getOrThrow());
		}
		DataResult<Number> number = in.getNumberValue(value);
		if (number.isSuccess()) {
			return out.createNumeric(number.getOrThrow());
		}
		DataResult<Boolean> bool = in.getBooleanValue(value);
		if (bool.isSuccess()) {
			return out.createBoolean(bool.getOrThrow());
		}
		return out.empty();
	}
}
