// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class BytesG5Type extends G5SimpleType {

	public static final BytesG5Type INSTANCE = new BytesG5Type();

	private BytesG5Type() {
		super("Bytes");
	}
}
