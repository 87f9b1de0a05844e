// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class ReadableCollectionG5Type extends G5GenTypeSpec {

	public static final ReadableCollectionG5Type INSTANCE = new ReadableCollectionG5Type();

	private ReadableCollectionG5Type() {
		super("ReadableCollection", 1);
	}
}
