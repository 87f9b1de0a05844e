/*
 * Writes through Jackson's own structural calls, so the generator checks nesting and separators,
 * and it enables strict duplicate detection so that a repeated name within one object fails.
 * Values go through a type map to typed generator calls: strings, BigDecimal numbers and booleans
 * are written natively, date, time, instant, byte and UUID values as strings, and undefined as
 * null. A single flag records whether the last call was a bare property name. Every other call
 * clears it, and only writeRaw reads it.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.validation;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

final class WriterWithValidation extends JsonWriterStrategy
{

	private static final IWriteValueThrowsIOException WRITE_G5_STRING = (writer, value) -> writer.jGenerator.writeString((String)value);
	/**
	 * Parses the value's toString, so any number whose text is a decimal literal works, for
	 * example 12.50 becomes BigDecimal 12.50; text that is not numeric throws
	 * NumberFormatException.
	 */
	private static final IWriteValueThrowsIOException WRITE_G5_NUMBER = (writer, value) -> writer.jGenerator.writeNumber(new BigDecimal(value.toString()));
	private static final IWriteValueThrowsIOException WRITE_G5_BOOLEAN = (writer, value) -> writer.jGenerator.writeBoolean((Boolean) value);
	private static final IWriteValueThrowsIOException WRITE_G5_DATETIME = (writer, value) -> writer.jGenerator.writeString(serializeLocalDateTime(value));
	private static final IWriteValueThrowsIOException WRITE_G5_INSTANT = (writer, value) -> writer.jGenerator.writeString(serializeInstant(writer, value));
	private static final IWriteValueThrowsIOException WRITE_G5_DATE = (writer, value) -> writer.jGenerator.writeString(serializeLocalDate(value));
	private static final IWriteValueThrowsIOException WRITE_G5_TIME = (writer, value)  -> writer.jGenerator.writeString(value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_DURATION = (writer, value) -> writer.jGenerator.writeString(value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_BYTES = (writer, value) -> writer.jGenerator.writeString(serializeBytes(value));
	/**
	 * An undefined value becomes JSON null, and the value itself is ignored.
	 */
	private static final IWriteValueThrowsIOException WRITE_G5_UNDEFINED = (writer, value) -> writer.jGenerator.writeNull();
	private static final IWriteValueThrowsIOException WRITE_G5_UUID = (writer, value) -> writer.jGenerator.writeString(value.toString());

	/**
	 * Lookup table for write; a value of any other type makes getWriterByValue throw.
	 */
	private static final Map<IG5Type, IWriteValueThrowsIOException> IG5TYPE_INSTANCE_TO_WRITER = ImmutableMap.<IG5Type, IWriteValueThrowsIOException>builder()
		.put(StringG5Type.INSTANCE, WRITE_G5_STRING)
		.put(NumberG5Type.INSTANCE, WRITE_G5_NUMBER)
		.put(BooleanG5Type.INSTANCE, WRITE_G5_BOOLEAN)
		.put(DateTimeG5Type.INSTANCE, WRITE_G5_DATETIME)
		.put(InstantG5Type.INSTANCE, WRITE_G5_INSTANT)
		.put(DateG5Type.INSTANCE, WRITE_G5_DATE)
		.put(TimeG5Type.INSTANCE, WRITE_G5_TIME)
		.put(DurationG5Type.INSTANCE, WRITE_G5_DURATION)
		.put(BytesG5Type.INSTANCE, WRITE_G5_BYTES)
		.put(UndefinedG5Type.INSTANCE, WRITE_G5_UNDEFINED)
		.put(UuidG5Type.INSTANCE, WRITE_G5_UUID)
		.build();

	/**
	 * True only between writePropertyName and the next call, which tells writeRaw that its text is
	 * the pending field's value.
	 */
	private boolean gotFieldName = false;

	public WriterWithValidation(JsonGenerator jGenerator,
								IInstantSerializer instantSerializer)
	{
		super(jGenerator, instantSerializer);

		// With this feature Jackson throws when one object receives the same field name twice.
		jGenerator.enable(JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION);
	}

	@Override
	public void writeObjectStart() throws IOException
	{
		jGenerator.writeStartObject();
		gotFieldName = false;
	}

	@Override
	public void writeObjectEnd() throws IOException
	{
		jGenerator.writeEndObject();
		gotFieldName = false;
	}

	@Override
	public void writeArrayStart() throws IOException
	{
		jGenerator.writeStartArray();
		gotFieldName = false;
	}

	@Override
	public void writeArrayEnd() throws IOException
	{
		jGenerator.writeEndArray();
		gotFieldName = false;
	}

	@Override
	public void writePropertyName(String propertyName) throws IOException
	{
		jGenerator.writeFieldName(propertyName);
		// Set so that a following writeRaw emits its text as this field's value.
		gotFieldName = true;
	}

	@Override
	public void writeNull() throws IOException
	{
		jGenerator.writeNull();
		gotFieldName = false;
	}

	@Override
	public void writeNull(String propertyName) throws IOException
	{
		jGenerator.writeNullField(propertyName);
		gotFieldName = false;
	}

	@Override
	public void write(Object value) throws IOException
	{
		IWriteValueThrowsIOException writer = getWriterByValue(IG5TYPE_INSTANCE_TO_WRITER, value);
		writer.run(this, value);
		gotFieldName = false;
	}

	@Override
	public void write(String propertyName, Object value) throws IOException
	{
		// The field name goes through the generator so that duplicate detection and separators
		// apply to it.
		jGenerator.writeFieldName(propertyName);
		write(value);
		gotFieldName = false;
	}

	@Override
	public void writeRaw(String text) throws IOException
	{
		// writeRawValue makes Jackson treat the text as the field's value and update its context;
		// plain writeRaw copies text verbatim and changes no generator state, so it is used
		// outside a pending field.
		if (gotFieldName)
		{
			jGenerator.writeRawValue(text);
		}
		else
		{
			jGenerator.writeRaw(text);
		}
		gotFieldName = false;
	}
}
