// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.IG5Type;

/** The type of structures: values made of named fields. */
public interface IG5StructuralType extends IG5Type {
}
