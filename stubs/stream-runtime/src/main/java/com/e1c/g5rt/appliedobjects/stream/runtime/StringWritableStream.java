// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.stream.runtime.
package com.e1c.g5rt.appliedobjects.stream.runtime;

import java.nio.charset.StandardCharsets;

/** A stream whose UTF-8 bytes are read back as a string. */
public class StringWritableStream extends G5WritableStream {

	@Override
	public void flush() {
	}

	public String asString() {
		return new String(toByteArray(), StandardCharsets.UTF_8);
	}
}
