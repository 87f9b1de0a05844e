// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.LangAlias;

/** The host's side: a process that is its own environment. */
public final class BslProcess implements IBslProcess, IBslEnvironment {

	private final LangAlias alias;

	public BslProcess(LangAlias alias) {
		this.alias = alias;
	}

	@Override
	public IBslEnvironment getEnvironment() {
		return this;
	}

	@Override
	public LangAlias getDefaultAlias() {
		return alias;
	}

	@Override
	public IG5Type getType(Object value) {
		final IG5Type type = value instanceof IG5TypeHolder
			? ((IG5TypeHolder) value).getG5Type()
			: G5Types.tryGetTypeFromObject(value);
		if (type == null) {
			throw new IllegalArgumentException("No type for " + value);
		}
		return type;
	}
}
