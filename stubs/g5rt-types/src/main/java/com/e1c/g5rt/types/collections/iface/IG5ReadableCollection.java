// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.iface;

public interface IG5ReadableCollection<T> extends Iterable<T> {

	boolean isEmpty();
}
