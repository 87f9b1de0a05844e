// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Map;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class G5Map<K, V> implements IG5Map<K, V> {

	private final G5GenType type;
	private final Map<K, V> entries;

	private G5Map(G5GenType type, Map<K, V> entries) {
		this.type = type;
		this.entries = entries;
	}

	public static <K, V> G5Map<K, V> init(G5GenType type) {
		return new G5Map<>(type, new LinkedHashMap<>());
	}

	public static <K, V> G5Map<K, V> init(G5GenType type, int capacity) {
		return new G5Map<>(type, new LinkedHashMap<>(capacity));
	}

	@Override
	public Set<K> keys() {
		return entries.keySet();
	}

	@Override
	public V get(K key) {
		return entries.get(key);
	}

	@Override
	public V getOrDefault(K key, V defaultValue) {
		return entries.getOrDefault(key, defaultValue);
	}

	@Override
	public Map<K, V> asMap() {
		return entries;
	}

	@Override
	public void insert(G5KeyAndValue<K, V> entry) {
		entries.put(entry.getKey(), entry.getValue());
	}

	@Override
	public G5GenType getG5Type() {
		return type;
	}

	@Override
	public String toString() {
		return entries.toString();
	}
}
