/*
 * Signals that a value of an unsupported type was given for writing, and keeps that value so the
 * catcher can inspect it.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

/**
 * Записываемый в Json объект имеет неподдерживаемый тип.
 */
public final class G5JsonWriterUnsupportedTypeException extends G5JsonWriterException {

	private final Object value;
	
	public G5JsonWriterUnsupportedTypeException(Object value) {
		super("");
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
	
}
