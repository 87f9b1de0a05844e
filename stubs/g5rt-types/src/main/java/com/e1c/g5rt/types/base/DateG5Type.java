// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class DateG5Type extends G5SimpleType {

	public static final DateG5Type INSTANCE = new DateG5Type();

	private DateG5Type() {
		super("Date");
	}
}
