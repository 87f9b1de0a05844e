// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common;

import com.e1c.g5rt.types.G5SimpleType;

public final class G5JsonReaderType extends G5SimpleType {

	public static final G5JsonReaderType INSTANCE = new G5JsonReaderType();

	private G5JsonReaderType() {
		super("JsonReader");
	}
}
