// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class KeyAndValueG5Type extends G5GenTypeSpec {

	public static final KeyAndValueG5Type INSTANCE = new KeyAndValueG5Type();

	private KeyAndValueG5Type() {
		super("KeyAndValue", 2);
	}
}
