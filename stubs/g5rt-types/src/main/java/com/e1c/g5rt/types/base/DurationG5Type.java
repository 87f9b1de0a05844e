// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class DurationG5Type extends G5SimpleType {

	public static final DurationG5Type INSTANCE = new DurationG5Type();

	private DurationG5Type() {
		super("Duration");
	}
}
