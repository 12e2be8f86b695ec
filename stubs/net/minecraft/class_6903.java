// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// RegistryOps: JSON (or other) ops that may also look into the registries; the stand-in's
// registries are static, so it forwards every operation.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

public final class class_6903<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	private class_6903(DynamicOps<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 registries) {
		return new class_6903<>(delegate);
	}

	@Override public T empty() { return delegate.empty(); }

	@Override public T createNumeric(Number value) { return delegate.createNumeric(value); }

	@Override public T createString(String value) { return delegate.createString(value); }

	@Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }

	@Override public T createList(Stream<T> values) { return delegate.createList(values); }

	@Override public T createMap(Stream<Pair<T, T>> values) { return delegate.createMap(values); }

	@Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

	@Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

	@Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

	@Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }

	@Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
}
