// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.utils.common;

public final class G5Preconditions {

	private G5Preconditions() {
	}

	/** @throws IllegalArgumentException if the argument is null */
	public static <T> T checkArgumentNotNull(T argument) {
		if (argument == null) {
			throw new IllegalArgumentException("Argument must not be null");
		}
		return argument;
	}
}
