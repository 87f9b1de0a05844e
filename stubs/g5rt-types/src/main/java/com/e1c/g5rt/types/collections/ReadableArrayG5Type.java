// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class ReadableArrayG5Type extends G5GenTypeSpec {

	public static final ReadableArrayG5Type INSTANCE = new ReadableArrayG5Type();

	private ReadableArrayG5Type() {
		super("ReadableArray", 1);
	}
}
