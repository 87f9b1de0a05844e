// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class SetG5Type extends G5GenTypeSpec {

	public static final SetG5Type INSTANCE = new SetG5Type();

	private SetG5Type() {
		super("Set", 1);
	}
}
