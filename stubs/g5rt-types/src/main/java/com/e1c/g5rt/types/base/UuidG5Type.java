// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class UuidG5Type extends G5SimpleType {

	public static final UuidG5Type INSTANCE = new UuidG5Type();

	private UuidG5Type() {
		super("Uuid");
	}
}
