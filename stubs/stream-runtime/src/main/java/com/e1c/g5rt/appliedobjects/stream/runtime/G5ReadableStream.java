// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.stream.runtime.
package com.e1c.g5rt.appliedobjects.stream.runtime;

import java.io.ByteArrayInputStream;

/** A stream that the runtime reads bytes from; the stand-in reads them from memory. */
public class G5ReadableStream extends ByteArrayInputStream {

	public G5ReadableStream(byte[] bytes) {
		super(bytes);
	}
}
