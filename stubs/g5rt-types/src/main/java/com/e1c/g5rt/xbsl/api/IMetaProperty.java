// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5TypeRef;

import java.util.Collection;

/** A property of a meta object; T is the type of its values. */
public interface IMetaProperty<T> extends ICompileTimeMetaProperty {

	QNames getQNames();

	Collection<? extends IG5TypeRef> getTypes();
}
