// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

import java.util.Collection;

/** What the runtime knows of a declared type, such as a structure. */
public interface IMetaObject {

	/** The properties in their declared order. */
	Collection<? extends IMetaProperty<?>> getPermanentMetaProperties();
}
