// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// DefaultedList: a fixed-size list whose cleared entries go back to a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class class_2371<E> extends AbstractList<E> {
	private final List<E> delegate;
	private final E initial;

	private class_2371(List<E> delegate, E initial) {
		this.delegate = delegate;
		this.initial = initial;
	}

	public static <E> class_2371<E> method_10211() {
		return new class_2371<>(new ArrayList<>(), null);
	}

	public static <E> class_2371<E> method_10213(int size, E initial) {
		Object[] values = new Object[size];
		Arrays.fill(values, initial);
		@SuppressWarnings("unchecked") List<E> list = (List<E>) Arrays.asList(values);
		return new class_2371<>(list, initial);
	}

	@Override public E get(int index) { return delegate.get(index); }

	/**
	 * Accepts null here, whereas the game's list rejects a null on set and add.
	 */
	@Override public E set(int index, E value) { return delegate.set(index, value); }

	@Override public void add(int index, E value) { delegate.add(index, value); }

	@Override public E remove(int index) { return delegate.remove(index); }

	@Override public int size() { return delegate.size(); }

	@Override public void clear() {
		if (initial == null) delegate.clear();
		else for (int i = 0; i < size(); i++) set(i, initial);
	}
}
