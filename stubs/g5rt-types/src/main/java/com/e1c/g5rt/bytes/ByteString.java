// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.bytes;

import java.util.Arrays;
import java.util.Base64;

/** Immutable bytes. */
public final class ByteString {

	private final byte[] bytes;

	private ByteString(byte[] bytes) {
		this.bytes = bytes;
	}

	/** @throws IllegalArgumentException if the text is not base64 */
	public static ByteString copyFromBase64String(String base64) {
		return new ByteString(Base64.getDecoder().decode(base64));
	}

	public String toBase64String() {
		return Base64.getEncoder().encodeToString(bytes);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
