// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Set;

import java.util.LinkedHashSet;
import java.util.Set;

public final class G5Set<T> extends G5CollectionBase<T, Set<T>> implements IG5Set<T> {

	private G5Set(G5GenType type, Set<T> items) {
		super(type, items);
	}

	public static <T> G5Set<T> init(G5GenType type) {
		return new G5Set<>(type, new LinkedHashSet<>());
	}

	public static <T> G5Set<T> init(G5GenType type, int capacity) {
		return new G5Set<>(type, new LinkedHashSet<>(capacity));
	}

	@Override
	public boolean contains(Object value) {
		return items.contains(value);
	}

	@Override
	public Set<T> asCollection() {
		return items;
	}
}
