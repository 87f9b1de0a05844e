// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;

import java.util.ArrayList;
import java.util.List;

public final class G5Array<T> extends G5CollectionBase<T, List<T>> {

	private G5Array(G5GenType type, List<T> items) {
		super(type, items);
	}

	public static <T> G5Array<T> init(G5GenType type) {
		return new G5Array<>(type, new ArrayList<>());
	}

	public static <T> G5Array<T> init(G5GenType type, int capacity) {
		return new G5Array<>(type, new ArrayList<>(capacity));
	}
}
