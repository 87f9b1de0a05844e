// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class DateTimeG5Type extends G5SimpleType {

	public static final DateTimeG5Type INSTANCE = new DateTimeG5Type();

	private DateTimeG5Type() {
		super("DateTime");
	}
}
