// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LangAlias;

/** The environment of a process: its language and its types. */
public interface IBslEnvironment {

	LangAlias getDefaultAlias();

	/** @throws IllegalArgumentException if the value has no type here */
	IG5Type getType(Object value);
}
