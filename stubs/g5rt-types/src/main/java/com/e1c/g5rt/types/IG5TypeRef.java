// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

/** A reference to a type, as a property declares it. */
public interface IG5TypeRef {
}
