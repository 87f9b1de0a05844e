// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.iface;

import com.e1c.annotations.Nullable;

import java.util.Set;

public interface IG5ReadableMap<K, V> {

	Set<K> keys();

	@Nullable
	V get(K key);
}
