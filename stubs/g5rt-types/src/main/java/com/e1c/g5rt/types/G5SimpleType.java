// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

/** A type that is its own spec. */
public abstract class G5SimpleType extends G5TypeSpec implements IG5Type {

	protected G5SimpleType(String name) {
		super(name);
	}

	@Override
	public G5SimpleType getSpec() {
		return this;
	}
}
