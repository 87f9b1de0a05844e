// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class ReadableSetG5Type extends G5GenTypeSpec {

	public static final ReadableSetG5Type INSTANCE = new ReadableSetG5Type();

	private ReadableSetG5Type() {
		super("ReadableSet", 1);
	}
}
