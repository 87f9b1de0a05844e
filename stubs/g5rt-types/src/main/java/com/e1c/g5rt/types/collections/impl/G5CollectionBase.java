// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Collection;

import java.util.Collection;
import java.util.Iterator;

/** What an array and a set share: their type and their items. */
abstract class G5CollectionBase<T, C extends Collection<T>> implements IG5Collection<T> {

	private final G5GenType type;
	protected final C items;

	protected G5CollectionBase(G5GenType type, C items) {
		this.type = type;
		this.items = items;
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
