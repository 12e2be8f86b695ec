// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a value or an error message (built lazily). Errors carry no partial value. */
public final class DataResult<R> {
	private final R value;
	private final Supplier<String> error; // null on success

	private DataResult(R value, Supplier<String> error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	public boolean isSuccess() {
		return error == null;
	}

	public boolean isError() {
		return error != null;
	}

	/** The value, or empty on error (or if the value is null). */
	public Optional<R> result() {
		return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
	}

	/** The error, or empty on success. */
	public Optional<Error<R>> error() {
		return isError() ? Optional.of(new Error<>(error.get())) : Optional.empty();
	}

	/** The failure side of a result. */
	public record Error<R>(String message) {
	}

	public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
		return isSuccess() ? success(function.apply(value)) : error(error);
	}

	public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
		return isSuccess() ? function.apply(value) : error(error);
	}

	public DataResult<R> mapError(UnaryOperator<String> function) {
		if (isSuccess()) {
			return this;
		}
		Supplier<String> inner = error;
		return error(() -> function.apply(inner.get()));
	}

	/** @throws IllegalStateException with the error message */
	public R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (isError()) {
			throw exception.apply(error.get());
		}
		return value;
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.get() + "]";
	}
}
