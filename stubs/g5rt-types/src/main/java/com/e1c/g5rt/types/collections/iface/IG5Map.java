// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Map;

public interface IG5Map<K, V> extends IG5ReadableMap<K, V>, IG5TypeHolder {

	V getOrDefault(K key, V defaultValue);

	/** The entries, as a live view. */
	Map<K, V> asMap();

	void insert(G5KeyAndValue<K, V> entry);

	@Override
	G5GenType getG5Type();
}
