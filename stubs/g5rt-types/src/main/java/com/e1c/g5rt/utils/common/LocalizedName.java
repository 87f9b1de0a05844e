// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.utils.common;

/** A name as the user sees it; the stand-in keeps the English one. */
public record LocalizedName(String en) {
}
