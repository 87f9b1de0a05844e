/*
 * Writes JSON text mostly through writeRaw, which bypasses Jackson's structural state, and draws
 * brackets, separators and indentation itself by calling the generator's pretty printer directly.
 * Two stacks move in step with nesting: context holds the root, object or array kind, and
 * entriesNumber counts the entries written at each level, so the first entry gets the printer's
 * opening layout, later ones get a separator, and the closing call knows the count. Values go
 * through a type map: numbers and booleans are written unquoted by toString, undefined as null,
 * and everything else as a quoted string escaped with the generator's character escapes. Every
 * structural call uses the pretty printer, so the generator must have one set.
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
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

final class WriterWithoutValidation extends JsonWriterStrategy
{

	private static final IWriteValueThrowsIOException WRITE_G5_STRING = (writer, value) -> writeStringWithEscapes(writer.jGenerator, (String)value);
	/**
	 * Written unquoted exactly as toString gives it, with no parsing or check.
	 */
	private static final IWriteValueThrowsIOException WRITE_G5_NUMBER = (writer, value) -> writer.jGenerator.writeRaw(value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_BOOLEAN = (writer, value) -> writer.jGenerator.writeRaw(value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_DATETIME = (writer, value) -> writeStringWithEscapes(writer.jGenerator, serializeLocalDateTime(value));
	private static final IWriteValueThrowsIOException WRITE_G5_INSTANT = (writer, value) -> writeStringWithEscapes(writer.jGenerator, serializeInstant(writer, value));
	private static final IWriteValueThrowsIOException WRITE_G5_DATE = (writer, value) -> writeStringWithEscapes(writer.jGenerator, serializeLocalDate(value));
	private static final IWriteValueThrowsIOException WRITE_G5_TIME = (writer, value)  -> writeStringWithEscapes(writer.jGenerator, value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_DURATION = (writer, value) -> writeStringWithEscapes(writer.jGenerator, value.toString());
	private static final IWriteValueThrowsIOException WRITE_G5_BYTES = (writer, value) -> writeStringWithEscapes(writer.jGenerator, serializeBytes(value));
	private static final IWriteValueThrowsIOException WRITE_G5_UUID = (writer, value) -> writeStringWithEscapes(writer.jGenerator, value.toString());
	/**
	 * Undefined values become the literal text null.
	 */
	private static final IWriteValueThrowsIOException WRITE_G5_UNDEFINED = (writer, value) -> writer.jGenerator.writeRaw("null");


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
		.put(UuidG5Type.INSTANCE, WRITE_G5_UUID)
		.put(UndefinedG5Type.INSTANCE, WRITE_G5_UNDEFINED)
		.build();

	/**
	 * Read once at construction; all separators, indentation and brackets are drawn through it.
	 */
	private final PrettyPrinter prettyPrinter;
	/**
	 * Holds one counter per open container plus one for the root. Start calls push a counter and
	 * end calls pop it, and onNewEntryAdded bumps the top.
	 */
	private final Stack<Integer> entriesNumber;
	/**
	 * The top decides whether a value needs its own separator: only inside arrays, because in
	 * objects the property name has already written it.
	 */
	private final Stack<Context> context;


	public WriterWithoutValidation(JsonGenerator jGenerator,
								   IInstantSerializer instantSerializer)
	{
		super(jGenerator, instantSerializer);

		prettyPrinter = jGenerator.getPrettyPrinter();
		context = new Stack<>();
		// The root entries keep peek and pop from ever meeting an empty stack at the top level.
		context.push(Context.ROOT);

		entriesNumber = new Stack<>();
		entriesNumber.push(0);
	}

	private static void writeStringWithEscapes(final JsonGenerator jGenerator, final String s) throws IOException
	{
		// With no escapes the text is only quoted; otherwise each character that has an escape
		// sequence is replaced by it, so if quote maps to backslash-quote, a"b becomes "a\"b".
		final CharacterEscapes escapes = jGenerator.getCharacterEscapes();
		if (escapes == null)
		{
			jGenerator.writeRaw(quotes(s));
			return;
		}

		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < s.length(); ++i)
		{
			final SerializableString esc = escapes.getEscapeSequence(s.charAt(i));
			if (esc != null)
			{
				builder.append(esc);
			}
			else
			{
				builder.append(s.charAt(i));
			}
		}
		jGenerator.writeRaw(quotes(builder.toString()));
	}

	@Override
	public void writeObjectStart() throws IOException
	{
		// A container opened as an array element needs its separator first; after a property name
		// none is written, because writePropertyName already wrote it.
		indentIfNeeded(false);

		entriesNumber.push(0);
		prettyPrinter.writeStartObject(jGenerator);
		context.push(Context.OBJECT);
	}

	@Override
	public void writeObjectEnd() throws IOException
	{
		// The popped count is the number of entries in the closing container, which lets the
		// printer lay out empty and non-empty containers differently.
		prettyPrinter.writeEndObject(jGenerator, entriesNumber.pop());
		// Runs after the pop, so the finished container counts as one entry of its parent.
		onNewEntryAdded();
		context.pop();
	}

	@Override
	public void writeArrayStart() throws IOException
	{
		indentIfNeeded(false);

		entriesNumber.push(0);
		context.push(Context.ARRAY);
		prettyPrinter.writeStartArray(jGenerator);
	}

	@Override
	public void writeArrayEnd() throws IOException
	{
		prettyPrinter.writeEndArray(jGenerator, entriesNumber.pop());
		onNewEntryAdded();
		context.pop();
	}

	@Override
	public void writePropertyName(String propertyName) throws IOException
	{
		// The separator or opening indentation comes before the name; the entry count is bumped
		// only once the value is written.
		indentIfNeeded(true);
		writeStringWithEscapes(jGenerator, propertyName);
		// Writes the colon, with spaces around it if the printer is set up for them.
		prettyPrinter.writeObjectFieldValueSeparator(jGenerator);
	}

	@Override
	public void writeNull() throws IOException
	{
		indentIfNeeded(false);

		jGenerator.writeRaw("null");
		onNewEntryAdded();
	}

	@Override
	public void writeNull(String propertyName) throws IOException
	{
		// Routed through writePropertyName so that separators and counting match write with a
		// name.
		writePropertyName(propertyName);
		writeNull();
	}

	@Override
	public void write(Object value) throws IOException
	{
		// The lookup comes before indentation, so an unsupported type throws before any separator
		// is written.
		IWriteValueThrowsIOException writer = getWriterByValue(IG5TYPE_INSTANCE_TO_WRITER, value);
		indentIfNeeded(false);

		writer.run(this, value);
		onNewEntryAdded();
	}

	@Override
	public void write(String propertyName, Object value) throws IOException
	{
		writePropertyName(propertyName);
		write(value);
	}

	@Override
	public void writeRaw(String text) throws IOException
	{
		// Writes no separator or indentation but still counts as an entry, so the next entry at
		// this level gets a separator.
		jGenerator.writeRaw(text);
		onNewEntryAdded();
	}

	private void indentIfNeeded(boolean isPropertyName)throws IOException
	{
		// Indenting would be done here in two cases:
		if (isPropertyName // we are writing property name
				|| isInsideArray() // primitive value inside the array
		)
		{
			writeIndentation();
		}
	}

	private boolean isInsideArray()
	{
		// False at the root and inside objects, so plain values there get no separator of their
		// own.
		return context.peek() == Context.ARRAY;
	}

	private void writeIndentation() throws IOException
	{

		// For example, in an array holding 1 and 2: the first value sees count 0 and gets
		// beforeObjectEntries, and the second sees 1 and gets the entry separator. Arrays use
		// these object-named calls too.
		if (entriesNumber.peek() > 0)
		{
			prettyPrinter.writeObjectEntrySeparator(jGenerator);
		}
		else
		{
			prettyPrinter.beforeObjectEntries(jGenerator);
		}
	}

	private void onNewEntryAdded()
	{
		// Replaces the top counter with itself plus one, leaving the outer levels unchanged.
		entriesNumber.push(entriesNumber.pop() + 1);
	}


	/**
	 * The kind of each open level; ROOT sits at the bottom of the stack for the writer's whole
	 * life.
	 */
	private enum Context
	{
		ROOT,
		OBJECT,
		ARRAY
	}
}
