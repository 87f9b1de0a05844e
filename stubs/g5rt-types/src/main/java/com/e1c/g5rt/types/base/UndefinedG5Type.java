// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;

public final class UndefinedG5Type extends G5SimpleType {

	public static final UndefinedG5Type INSTANCE = new UndefinedG5Type();

	public static final UndefinedValue VALUE_INSTANCE = UndefinedValue.INSTANCE;

	private UndefinedG5Type() {
		super("Undefined");
	}

	/** The one value of the Undefined type. */
	public static final class UndefinedValue {

		public static final UndefinedValue INSTANCE = new UndefinedValue();

		private UndefinedValue() {
		}

		@Override
		public String toString() {
			return "Undefined";
		}
	}
}
