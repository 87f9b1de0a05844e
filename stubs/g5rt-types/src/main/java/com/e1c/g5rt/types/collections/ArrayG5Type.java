// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class ArrayG5Type extends G5GenTypeSpec {

	public static final ArrayG5Type INSTANCE = new ArrayG5Type();

	private ArrayG5Type() {
		super("Array", 1);
	}
}
