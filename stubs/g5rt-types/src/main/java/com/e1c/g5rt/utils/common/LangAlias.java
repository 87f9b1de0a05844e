// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.utils.common;

/** The language names are told in. */
public enum LangAlias {
	English
}
