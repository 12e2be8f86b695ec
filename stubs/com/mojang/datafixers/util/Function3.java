// Stand-in for DataFixerUpper, written from the mod's call sites (not from DataFixerUpper's source).
package com.mojang.datafixers.util;

/** A function of three arguments, e.g. a record constructor given to RecordCodecBuilder. */
@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
	R apply(T1 t1, T2 t2, T3 t3);
}
