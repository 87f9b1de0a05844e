// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;

/** The types of the option maps, keyed by the type that an option is set for. */
public final class G5JsonConstants {

	private static final G5TypeSet TYPE = ObjectG5Type.INSTANCE.asTypeSet();
	private static final G5TypeSet STR = StringG5Type.INSTANCE.asTypeSet();
	private static final G5GenType SET_STR = SetG5Type.INSTANCE.specialize(STR);

	public static final G5GenType MAP_STR_SET_STR = MapG5Type.INSTANCE.specialize(STR, SET_STR.asTypeSet());
	public static final G5GenType MAP_TYPE_MAP_STR_STR = MapG5Type.INSTANCE.specialize(TYPE, MapG5Type.INSTANCE.specialize(STR, STR).asTypeSet());
	public static final G5GenType MAP_TYPE_SET_STR = MapG5Type.INSTANCE.specialize(TYPE, SET_STR.asTypeSet());
	public static final G5GenType MAP_TYPE_MAP_STR_SET_STR = MapG5Type.INSTANCE.specialize(TYPE, MAP_STR_SET_STR.asTypeSet());

	private G5JsonConstants() {
	}
}
