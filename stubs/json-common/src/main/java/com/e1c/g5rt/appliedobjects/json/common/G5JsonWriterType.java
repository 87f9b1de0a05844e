// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common;

import com.e1c.g5rt.types.G5SimpleType;

public final class G5JsonWriterType extends G5SimpleType {

	public static final G5JsonWriterType INSTANCE = new G5JsonWriterType();

	private G5JsonWriterType() {
		super("JsonWriter");
	}
}
