// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.iface;

import java.util.Set;

public interface IG5Set<T> extends IG5Collection<T> {

	boolean contains(Object value);

	Set<T> asCollection();
}
