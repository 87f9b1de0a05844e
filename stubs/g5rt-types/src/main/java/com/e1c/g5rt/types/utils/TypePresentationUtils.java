// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslEnvironment;

/** How a type is named to the user of a process. */
public final class TypePresentationUtils {

	private TypePresentationUtils() {
	}

	public static String typePres(IG5Type type, LangAlias alias, IBslEnvironment environment) {
		return type.getSignature(alias);
	}

	public static String typePres(G5TypeSpec spec, LangAlias alias, IBslEnvironment environment) {
		return spec.getSignature(alias);
	}
}
