// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.utils.common.LocalizedName;

/** The names of a meta property. */
public final class QNames {

	private final LocalizedName name;

	public QNames(LocalizedName name) {
		this.name = name;
	}

	public LocalizedName getName() {
		return name;
	}
}
