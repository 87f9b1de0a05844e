// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

/** A property as it is declared in the source. */
public interface ICompileTimeMetaProperty {
}
