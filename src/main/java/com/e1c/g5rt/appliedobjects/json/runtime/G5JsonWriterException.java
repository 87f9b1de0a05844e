/*
 * Unchecked exception the JSON writer throws for encoding and generation failures, optionally with
 * a cause.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

public class G5JsonWriterException extends RuntimeException {
	
	public G5JsonWriterException(String message, Exception cause) {
		super(message, cause);
	}
	
	public G5JsonWriterException(String message) {
		super(message);
	}

}
