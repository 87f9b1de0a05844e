// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.xbsl.api;

/** A running xbsl process. */
public interface IBslProcess {

	IBslEnvironment getEnvironment();
}
