// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

public interface IG5Collection<T> extends IG5ReadableCollection<T>, IG5TypeHolder {

	/** @return false if the collection does not take the value, as a set with it already */
	boolean add(T value);

	@Override
	G5GenType getG5Type();
}
