/*
 * Wraps a JSON writer strategy behind a chainable API. The strategy is built once from a writable
 * stream, options and an encoding. Each write method passes its call to the strategy, flushes it,
 * and returns the same writer. The constructor and all write methods run through one helper that
 * turns checked I/O exceptions into unchecked ones. Encoding and generation failures become
 * G5JsonWriterException with a localized message, and any other IOException becomes a plain
 * RuntimeException.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

import static com.e1c.g5rt.appliedobjects.json.runtime.IMessageList.MESSAGES;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.json.common.G5JsonWriterType;
import com.e1c.g5rt.appliedobjects.json.runtime.validation.JsonWriterStrategy;
import com.e1c.g5rt.appliedobjects.json.runtime.validation.JsonWriterStrategyFactory;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5WritableStream;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.fasterxml.jackson.core.JsonGenerationException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class G5JsonWriter implements IG5TypeHolder {

	/**
	 * Built once in the constructor by the factory and holds all writing state; this class keeps
	 * none of its own.
	 */
	private final JsonWriterStrategy writerStrategy;

	public G5JsonWriter(G5WritableStream writableStream) {
		this(writableStream, "UTF-8");
	}
	
	public G5JsonWriter(G5WritableStream writableStream, String encoding) {
		this(writableStream, null, encoding);
	}
	
	public G5JsonWriter(G5WritableStream writableStream, G5JsonWriterOptions g5JsonWriterOptions) {
		this(writableStream, g5JsonWriterOptions, "UTF-8");
	}
	
	public G5JsonWriter(G5WritableStream writableStream, @Nullable G5JsonWriterOptions g5JsonWriterOptions, String encoding) {
		// Null options mean defaults, so the factory is never handed null options.
		final G5JsonWriterOptions writerOptions = g5JsonWriterOptions != null ? g5JsonWriterOptions : new G5JsonWriterOptions();
		// If the factory throws UnsupportedEncodingException for the given encoding, construction
		// fails with a G5JsonWriterException, before anything is written.
		this.writerStrategy = doWithExceptionHandling(() -> JsonWriterStrategyFactory.create(writableStream, writerOptions, encoding));
	}
	
	public G5JsonWriter writeRaw(String text) {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeRaw(text);
			// The flush after each call sends output to the stream as it is produced rather than
			// at the end; every write method below repeats this write-then-flush pair.
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeObjectStart() {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeObjectStart();
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeObjectEnd() {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeObjectEnd();
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeArrayStart() {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeArrayStart();
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeArrayEnd() {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeArrayEnd();
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writePropertyName(String propertyName) {
		return doWithExceptionHandling(() -> {
			writerStrategy.writePropertyName(propertyName);
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter write(Object value) {
		return doWithExceptionHandling(() -> {
			// The value goes to the strategy as it is, and the strategy decides how to serialize
			// it.
			writerStrategy.write(value);
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeNull() {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeNull();
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter write(String propertyName, Object value) {
		return doWithExceptionHandling(() -> {
			writerStrategy.write(propertyName, value);
			writerStrategy.flush();
			return this;
		});
	}
	
	public G5JsonWriter writeNull(String propertyName) {
		return doWithExceptionHandling(() -> {
			writerStrategy.writeNull(propertyName);
			writerStrategy.flush();
			return this;
		});
	}
	
	@Override
	public IG5Type getG5Type() {
		return G5JsonWriterType.INSTANCE;
	}
	
	/**
	 * Both specific exceptions extend IOException, so their clauses must come before the general
	 * one. Any other IOException is rethrown wrapped in a RuntimeException.
	 */
	private <T> T doWithExceptionHandling(IActionThrowsIOException<T> action) {
		try {
			return action.doAction();
		} catch (UnsupportedEncodingException e) {
			// Only the exception's message is passed into the localized text; the original
			// exception is not attached as the cause.
			throw new G5JsonWriterException(MESSAGES.json_write_unsupported_encoding(e.getMessage()));
		} catch (JsonGenerationException e) {
			throw new G5JsonWriterException(MESSAGES.json_write_generation_error(), e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
}
