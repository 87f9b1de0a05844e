// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class CollectionG5Type extends G5GenTypeSpec {

	public static final CollectionG5Type INSTANCE = new CollectionG5Type();

	private CollectionG5Type() {
		super("Collection", 1);
	}
}
