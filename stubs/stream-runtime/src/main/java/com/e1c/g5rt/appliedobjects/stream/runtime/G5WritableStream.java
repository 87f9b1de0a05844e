// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.stream.runtime.
package com.e1c.g5rt.appliedobjects.stream.runtime;

import java.io.ByteArrayOutputStream;

/** A stream that the runtime writes bytes into; the stand-in keeps them in memory. */
public class G5WritableStream extends ByteArrayOutputStream {
}
