/*
 * Base for the JSON writer strategies: it holds the Jackson generator and instant serializer that
 * subclasses share, and declares the calls for containers, property names, nulls, typed values and
 * raw text. Each subclass keeps a map from runtime type instance to a writer lambda, and
 * getWriterByValue picks the lambda for a value's type. The static helpers turn dates, date-times,
 * instants and byte strings into text for those lambdas. flush simply passes through to the
 * generator.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.validation;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterUnsupportedTypeException;
import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public abstract class JsonWriterStrategy
{
	/**
	 * Wraps text in double quotes and escapes nothing, so abc becomes "abc".
	 */
	private static final String QUOTES_FORMAT = "\"%s\"";
	protected final JsonGenerator jGenerator;
	protected final IInstantSerializer instantSerializer;

	/**
	 * The lambda is given the strategy so that static, shared lambdas can reach that instance's
	 * generator and instant serializer.
	 */
	protected interface IWriteValueThrowsIOException
	{
		void run(JsonWriterStrategy writer, Object value) throws IOException;
	}

	protected JsonWriterStrategy(JsonGenerator jGenerator, IInstantSerializer instantSerializer)
	{
		this.jGenerator = jGenerator;
		this.instantSerializer = instantSerializer;
	}

	protected static String quotes(Object s)
	{
		return String.format(QUOTES_FORMAT, s);
	}

	protected static String serializeLocalDateTime(Object value)
	{
		// The cast throws ClassCastException unless the value's type was mapped to this helper.
		LocalDateTime datetime = (LocalDateTime)value;
		// ISO_DATE_TIME gives text such as 2020-01-02T03:04:05.
		return datetime.format(DateTimeFormatter.ISO_DATE_TIME);
	}

	protected static String serializeLocalDate(Object value)
	{
		LocalDate date = ((LocalDate)value);
		return date.format(DateTimeFormatter.ISO_DATE);
	}

	protected static String serializeBytes(Object value)
	{
		ByteString bs = (ByteString)value;
		return bs.toBase64String();
	}

	protected static String serializeInstant(JsonWriterStrategy writer, Object value)
	{
		return writer.instantSerializer.serialize((Instant) value);
	}

	protected static IWriteValueThrowsIOException getWriterByValue(Map<IG5Type, IWriteValueThrowsIOException> iG5TypeInstanceToWriter, Object value)
	{
		// A value whose type has no entry gets null here, and so it ends in the unsupported-type
		// exception below.
		IWriteValueThrowsIOException writer = iG5TypeInstanceToWriter.get(G5Types.tryGetTypeFromObject(value));
		if (writer == null)
		{
			throw new G5JsonWriterUnsupportedTypeException(value);
		}
		return writer;
	}

	public abstract void writeObjectStart() throws IOException;

	public abstract void writeObjectEnd() throws IOException;

	public abstract void writeArrayStart() throws IOException;

	public abstract void writeArrayEnd() throws IOException;

	public abstract void writePropertyName(String propertyName) throws IOException;

	public abstract void writeNull() throws IOException;

	public abstract void writeNull(String propertyName) throws IOException;

	public abstract void write(Object value) throws IOException;

	public abstract void write(String propertyName, Object value) throws IOException;

	public abstract void writeRaw(String text) throws IOException;

	public void flush() throws IOException
	{
		jGenerator.flush();
	}
}
