// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.utils.common.io;

import java.io.IOException;

public class UncheckedIOException extends RuntimeException {

	public UncheckedIOException(IOException cause) {
		super(cause);
	}
}
