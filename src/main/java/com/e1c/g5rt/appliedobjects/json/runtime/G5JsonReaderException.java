package com.e1c.g5rt.appliedobjects.json.runtime;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.core.JsonLocation;

/** Исключение, возникшее во время чтения с помощью {@link G5JsonReader}*/
public class G5JsonReaderException extends RuntimeException {
	
	/**
	 * Местоположение в потоке, в котором произошла ошибка, или null
	 */
	private final JsonLocation location;
	
	public G5JsonReaderException(String message, Exception cause, JsonLocation location) {
		super(message, cause);
		this.location = location;
	}
	
	public G5JsonReaderException(String message, Exception cause) {
		super(message, cause);
		this.location = null;
	}
	
	public G5JsonReaderException(String message, JsonLocation location) {
		super(message);
		this.location = location;
	}
	
	public G5JsonReaderException(String message) {
		super(message);
		this.location = null;
	}
	
	/**
	 * Возвращает местоположение в потоке, в котором произошла ошибка. 
	 * @return Может быть null.
	 */
	@Nullable
	public JsonLocation getLocation() {
		return location;
	}
}
