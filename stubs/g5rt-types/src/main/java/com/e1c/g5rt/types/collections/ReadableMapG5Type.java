// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class ReadableMapG5Type extends G5GenTypeSpec {

	public static final ReadableMapG5Type INSTANCE = new ReadableMapG5Type();

	private ReadableMapG5Type() {
		super("ReadableMap", 2);
	}
}
