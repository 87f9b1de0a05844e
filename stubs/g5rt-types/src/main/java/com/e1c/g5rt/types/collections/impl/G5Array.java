// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class G5Array<T> implements IG5Collection<T> {

	private final G5GenType type;
	private final List<T> items;

	private G5Array(G5GenType type, List<T> items) {
		this.type = type;
		this.items = items;
	}

	public static <T> G5Array<T> init(G5GenType type) {
		return new G5Array<>(type, new ArrayList<>());
	}

	public static <T> G5Array<T> init(G5GenType type, int capacity) {
		return new G5Array<>(type, new ArrayList<>(capacity));
	}

	@Override
	public boolean add(T value) {
		return items.add(value);
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	@Override
	public G5GenType getG5Type() {
		return type;
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
