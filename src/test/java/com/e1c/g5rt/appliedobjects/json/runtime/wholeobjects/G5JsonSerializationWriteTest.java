/*
 * Exercises G5JsonSerialization.writeObject, which turns structures, collections, maps and simple
 * values into JSON text, returned as a string or written to a stream. Every case writes without
 * line breaks so the output can be compared exactly. The tests cover a nested structure, type
 * wrappers under each write mode, the per-type property options (ignore, rename, raw, skip
 * undefined, skip empty collections) and failures on cycles, non-string map keys and unsupported
 * values.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.NUMBERS_BY_NAME;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.RECORD;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.STRINGS;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.record;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonConstants;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonLineBreak;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonValueTypeWriteMode;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterException;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterUnsupportedTypeException;
import com.e1c.g5rt.appliedobjects.stream.runtime.StringWritableStream;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.struct.G5Structure;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class G5JsonSerializationWriteTest {

	private static final Object UNDEFINED = UndefinedG5Type.VALUE_INSTANCE;
	/**
	 * Expected output of the inner record built by nested(); its own child is undefined and is
	 * written as null.
	 */
	private static final String CHILD_JSON =
		"{\"name\":\"c\",\"amount\":1.5,\"color\":\"Red\",\"data\":\"AQID\",\"tags\":[\"a\",\"b\"],\"attrs\":{\"k\":2},\"maybe\":7,\"child\":null}";

	private final TestBslHelper helper = new TestBslHelper();

	private static G5JsonObjectsWriteOptions compact() {
		G5JsonObjectsWriteOptions options = new G5JsonObjectsWriteOptions();
		options.newLines = G5JsonLineBreak.NONE;
		return options;
	}

	private static G5Structure nested() {
		return record("r", UNDEFINED, record("c", new BigDecimal(7), UNDEFINED));
	}

	private String write(Object value, G5JsonObjectsWriteOptions options) {
		return G5JsonSerialization.INSTANCE.writeObject(value, options, helper);
	}

	/**
	 * Per-type options are keyed by type, so these settings apply only to RECORD values.
	 */
	private static <V> IG5Map<IG5Type, V> forRecord(V value) {
		IG5Map<IG5Type, V> map = G5Map.init(G5JsonConstants.MAP_TYPE_SET_STR);
		map.asMap().put(RECORD, value);
		return map;
	}

	@Test
	void writesANestedStructureAndValuesOfEveryKind() {
		String expected = "{\"name\":\"r\",\"amount\":1.5,\"color\":\"Red\",\"data\":\"AQID\",\"tags\":[\"a\",\"b\"],"
			+ "\"attrs\":{\"k\":2},\"maybe\":null,\"child\":" + CHILD_JSON + "}";
		assertEquals(expected, write(nested(), compact()));

		StringWritableStream stream = new StringWritableStream();
		// The stream overload must produce the same text as the string overload.
		G5JsonSerialization.INSTANCE.writeObject(stream, nested(), compact(), helper);
		assertEquals(expected, stream.asString());

		assertEquals("\"x\"", write("x", compact()));
		assertEquals("[\"a\",\"b\"]", write(strings("a", "b"), compact()));
		assertEquals("{\"k\":2}", write(record("r", UNDEFINED, UNDEFINED).getFields().get("attrs"), compact()));
	}

	@Test
	void writesTypeInfoAsTheModeSays() {
		G5JsonObjectsWriteOptions always = compact();
		always.setJsonValueTypeWriteMode(G5JsonValueTypeWriteMode.WRITE_ALWAYS);
		G5Array<String> tags = G5Array.init(STRINGS);
		tags.add("a");
		// WRITE_ALWAYS wraps the outer value and every element too, each in its own @type/@value
		// pair.
		assertEquals("{\"@type\":\"Array<String>\",\"@value\":[{\"@type\":\"String\",\"@value\":\"a\"}]}", write(tags, always));
		String json = write(nested(), always);
		assertTrue(json.startsWith("{\"@type\":\"Record\",\"@value\":{\"name\":{\"@type\":\"String\",\"@value\":\"r\"},"), json);
		assertTrue(json.contains("\"color\":{\"@type\":\"Color\",\"@value\":\"Red\"}"), json);

		G5JsonObjectsWriteOptions ambiguous = compact();
		ambiguous.setJsonValueTypeWriteMode(G5JsonValueTypeWriteMode.WRITE_WHEN_FIELD_TYPE_AMBIGUOUS);
		// In this mode only maybe and child are wrapped, the fields that hold a Number or
		// Undefined in the records here; an undefined value is written as an Undefined wrapper
		// with a null value.
		assertEquals("{\"name\":\"c\",\"amount\":1.5,\"color\":\"Red\",\"data\":\"AQID\",\"tags\":[\"a\",\"b\"],\"attrs\":{\"k\":2},"
				+ "\"maybe\":{\"@type\":\"Number\",\"@value\":7},\"child\":{\"@type\":\"Undefined\",\"@value\":null}}",
			write(record("c", new BigDecimal(7), UNDEFINED), ambiguous));
	}

	@Test
	void appliesThePropertyOptions() {
		G5Structure value = record("r", UNDEFINED, UNDEFINED);
		G5JsonObjectsWriteOptions options = compact();
		// data and attrs are left out, amount is written as sum, and name's string is copied into
		// the output as raw JSON rather than quoted.
		options.setIgnoredProperties(forRecord(strings("data", "attrs")));
		IG5Map<String, String> names = G5Map.init(MapG5Type.INSTANCE.specialize(
			StringG5Type.INSTANCE.asTypeSet(), StringG5Type.INSTANCE.asTypeSet()));
		names.asMap().put("amount", "sum");
		options.setUsePropertiesNames(forRecord(names));
		options.setRawProperties(forRecord(strings("name")));
		value.getFields().put("name", "[1, {}]");
		value.getFields().put("tags", G5Array.init(STRINGS));
		// An empty array is written as "[ ]" even in compact mode.
		assertEquals("{\"name\":[1, {}],\"sum\":1.5,\"color\":\"Red\",\"tags\":[ ],\"maybe\":null,\"child\":null}", write(value, options));

		// Skipping undefined drops maybe and child, and skipping empty collections drops tags.
		options.setSkipUndefined(true);
		options.setSkipEmptyCollections(true);
		assertEquals("{\"name\":[1, {}],\"sum\":1.5,\"color\":\"Red\"}", write(value, options));

		// Marking amount, which holds a number, as raw makes the write fail.
		options.setRawProperties(forRecord(strings("amount")));
		assertThrows(G5JsonWriterException.class, () -> write(value, options));
	}

	@Test
	void rejectsCyclesNonStringKeysAndUnsupportedValues() {
		G5Structure itself = nested();
		// A structure whose child field holds itself.
		itself.getFields().put("child", itself);
		assertThrows(G5JsonWriterException.class, () -> write(itself, compact()));
		// cycles are looked for before any field type is
		G5Structure throughArray = nested();
		// An Array typed for String that holds a structure, which reaches the outer record again
		// through its tags field.
		G5Array<Object> array = G5Array.init(STRINGS);
		array.add(throughArray);
		throughArray.getFields().put("tags", array);
		assertThrows(G5JsonWriterException.class, () -> write(throughArray, compact()));

		G5Map<Object, Object> numberKeys = G5Map.init(NUMBERS_BY_NAME);
		numberKeys.asMap().put(BigDecimal.ONE, BigDecimal.ONE);
		// A Number key fails with a general writer exception, not the unsupported-type one.
		assertFalse(assertThrows(G5JsonWriterException.class, () -> write(numberKeys, compact()))
			instanceof G5JsonWriterUnsupportedTypeException);
		// A plain Java int is not a supported value, and the exception carries it back through
		// getValue.
		assertEquals(5, assertThrows(G5JsonWriterUnsupportedTypeException.class, () -> write(5, compact())).getValue());
	}
}
