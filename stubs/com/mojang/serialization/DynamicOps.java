// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

/**
 * A data format (JSON, NBT, ...) that codecs read and write, with values of type {@code T}.
 *
 * <p>The nine abstract methods an implementation must provide:
 * <pre>
 *   T empty()                                           the "nothing" value (JSON null, empty tag)
 *   T createNumeric(Number value)                       may look at value's class (Integer, Long, ...)
 *   T createString(String value)
 *   T createList(Stream&lt;T&gt; values)
 *   T createMap(Stream&lt;Pair&lt;T, T&gt;&gt; entries)          keys are made with createString
 *   DataResult&lt;Number&gt; getNumberValue(T input)
 *   DataResult&lt;String&gt; getStringValue(T input)
 *   DataResult&lt;Stream&lt;T&gt;&gt; getStream(T input)           the elements of a list
 *   DataResult&lt;Stream&lt;Pair&lt;T, T&gt;&gt;&gt; getMapValues(T input) the (key, value) entries of a map
 * </pre>
 * The getters return an error result when the input is not of that kind. The create helpers for
 * byte/short/int/long/float/double and boolean are defaults built on createNumeric (a boolean is
 * the byte 1 or 0) and may be overridden.
 */
public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number value);

	T createString(String value);

	T createList(Stream<T> values);

	T createMap(Stream<Pair<T, T>> entries);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Stream<Pair<T, T>>> getMapValues(T input);

	default T createByte(byte value) {
		return createNumeric(value);
	}

	default T createInt(int value) {
		return createNumeric(value);
	}

	default T createLong(long value) {
		return createNumeric(value);
	}

	default T createBoolean(boolean value) {
		return createByte((byte) (value ? 1 : 0));
	}

	default DataResult<Boolean> getBooleanValue(T input) {
		return getNumberValue(input).map(number -> number.byteValue() != 0);
	}
}
