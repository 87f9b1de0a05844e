// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;

public final class MapG5Type extends G5GenTypeSpec {

	public static final MapG5Type INSTANCE = new MapG5Type();

	private MapG5Type() {
		super("Map", 2);
	}
}
