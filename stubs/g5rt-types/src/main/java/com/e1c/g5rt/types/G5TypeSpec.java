// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

/** What a type is built on: the type itself for a simple type, the generic definition for a generic one. */
public abstract class G5TypeSpec {

	private final String name;

	protected G5TypeSpec(String name) {
		this.name = name;
	}

	/** The stand-in knows English names only, whatever the alias. */
	public String getSignature(LangAlias alias) {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
