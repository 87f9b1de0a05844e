// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;

/** An entry of a map; its type is KeyAndValue of the map's arguments. */
public final class G5KeyAndValue<K, V> {

	private final G5GenType type;
	private final K key;
	private final V value;

	public G5KeyAndValue(G5GenType type, K key, V value) {
		this.type = type;
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
