// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.serv;

/** A type name that resolves to no type. */
public class TypeResolveException extends RuntimeException {

	public TypeResolveException(String message) {
		super(message);
	}
}
