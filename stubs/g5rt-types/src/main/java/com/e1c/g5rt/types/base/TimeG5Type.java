// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class TimeG5Type extends G5SimpleType {

	public static final TimeG5Type INSTANCE = new TimeG5Type();

	private TimeG5Type() {
		super("Time");
	}
}
